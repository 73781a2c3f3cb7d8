package com.talvivia.android.soloclean.main.adapter;

import android.view.View;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.main.model.BoostState;

/**
 * Handles entries whose getProgress() is 1. Image, title, subtitle and action text all come from
 * the bound item.
 */
public class FunctionItemDelegate implements com.zhy.a.a.a.a_2<BoostState> {

    private FunctionItemClickListener mListener;

    public FunctionItemDelegate(FunctionItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int a() {
        return R.layout.main_function_item;
    }

    @Override
    public boolean a(BoostState item, int position) {
        return 1 == item.getProgress();
    }

    @Override
    public void a(com.zhy.a.a.a.c_2 holder, final BoostState item, final int position) {
        holder.b(R.id.main_function_item_img, item.getMax());
        holder.a(R.id.main_function_item_img_layout, item.getCount());
        holder.a(R.id.main_function_item_title_txv, item.getTitle());
        holder.a(R.id.main_function_item_describe_txv, item.getSubtitle());
        holder.a(R.id.main_function_item_action_txv, item.getDescription());
        // A new click listener is set on every bind. A click therefore reports the item and
        // position from the most recent bind.
        holder.a().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, position);
                }
            }
        });
    }

    public interface FunctionItemClickListener {
        void onItemClick(BoostState item, int position);
    }
}
