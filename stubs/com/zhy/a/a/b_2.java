// Stand-in for the "base-adapter" RecyclerView library's MultiItemTypeAdapter (not served by any registry), under the name the code calls.
package com.zhy.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zhy.a.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose rows are drawn by delegates: the view type of a row is the index of the first
 * delegate that takes its item.
 */
public class b_2<T> extends RecyclerView.Adapter<c_2> {

    private final Context context;
    private final List<a_2<T>> delegates = new ArrayList<>();
    /** The data list, shared with the caller. */
    protected List<T> d;

    public b_2(Context context, List<T> datas) {
        this.context = context;
        this.d = datas;
    }

    /**
     * Adds a delegate; earlier delegates win when several take the same item.
     */
    public b_2<T> a(a_2<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /**
     * Same as {@link #a(a_2)}.
     */
    public b_2<T> addDelegate(a_2<T> delegate) {
        return a(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        T item = d.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).a(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No delegate takes the item at position " + position);
    }

    @Override
    public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return c_2.a(context, parent, delegates.get(viewType).a());
    }

    @Override
    public void onBindViewHolder(c_2 holder, int position) {
        delegates.get(holder.getItemViewType()).a(holder, d.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return d == null ? 0 : d.size();
    }
}
