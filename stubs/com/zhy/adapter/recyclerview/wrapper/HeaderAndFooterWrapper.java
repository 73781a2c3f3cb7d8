// Stand-in for the "base-adapter" RecyclerView library's HeaderAndFooterWrapper (not served by any registry).
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Wraps an adapter and shows header views above its rows. Header i sits at position i; the inner
 * adapter's row p sits at position p + the number of headers. Notifications about rows go to this
 * wrapper with those outer positions.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header view types start here, far from the inner adapter's own types. */
    private static final int HEADER_TYPE_BASE = 100000;

    private final SparseArray<View> headers = new SparseArray<>();
    private final RecyclerView.Adapter inner;

    public HeaderAndFooterWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    /**
     * Adds a header view below the ones added before.
     */
    public void addHeaderView(View view) {
        headers.put(HEADER_TYPE_BASE + headers.size(), view);
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headers.keyAt(position);
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = headers.get(viewType);
        if (header != null) {
            return new ViewHolder(header);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    /**
     * In a grid, each header takes a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position)) {
                        return grid.getSpanCount();
                    }
                    return old == null ? 1 : old.getSpanSize(position);
                }
            });
        }
    }
}
