/*
 * Adapts a list of hot words for a RecyclerView. setData replaces the adapter's own list and
 * redraws everything. Each row inflates the hot-word layout and shows the title. A click passes
 * that row's HotWord to the listener set at the moment of the click.
 */
package com.talvivia.android.soloclean.clean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.net.model.CacheResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot words of the result page, one title each; a tap hands the word to the listener.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own list: setData copies entries in, so later changes to the caller's list
     * don't show until setData runs again.
     */
    private final List<CacheResult.HotWord> hotWords = new ArrayList<>();
    private OnItemClickListener listener;

    public HotWordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the list, then calls notifyDataSetChanged; passing an empty list leaves
     * the view empty, while null makes addAll throw.
     */
    public void setData(List<CacheResult.HotWord> data) {
        hotWords.clear();
        hotWords.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.clean_hot_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so that the click handler reports the word bound here, not whichever
        // position the holder shows later.
        final CacheResult.HotWord hotWord = hotWords.get(position);
        holder.titleView.setText(hotWord.getTitle());
        // A new listener is set on every bind, replacing the one from the holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still gets
                // clicks, and no listener means taps do nothing.
                if (listener != null) {
                    listener.onItemClick(hotWord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotWords.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            titleView = (TextView) itemView.findViewById(R.id.clean_hot_word_item_txt);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CacheResult.HotWord hotWord);
    }
}
