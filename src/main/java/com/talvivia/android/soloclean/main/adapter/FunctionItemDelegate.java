/*
 * Binds rows whose BoostState progress is 1 to main_function_item. Each row gets an icon, the
 * icon's background color and three texts from the item. A tap anywhere on the row is reported to
 * the listener given at construction.
 */
package com.talvivia.android.soloclean.main.adapter;

import android.view.View;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.main.model.BoostState;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class FunctionItemDelegate implements ItemViewDelegate<BoostState> {

    private FunctionItemClickListener mListener;

    public FunctionItemDelegate(FunctionItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.main_function_item;
    }

    @Override
    public boolean isForViewType(BoostState item, int position) {
        return 1 == item.getProgress();
    }

    @Override
    public void convert(ViewHolder holder, final BoostState item, final int position) {
        // BoostState fields are reused here: getMax supplies the drawable resource id and getCount
        // the background color value.
        holder.setImageResource(R.id.main_function_item_img, item.getMax());
        holder.setBackgroundColor(R.id.main_function_item_img_layout, item.getCount());
        holder.setText(R.id.main_function_item_title_txv, item.getTitle());
        holder.setText(R.id.main_function_item_describe_txv, item.getSubtitle());
        holder.setText(R.id.main_function_item_action_txv, item.getDescription());
        // Set on every bind, replacing the listener left by the view's previous item; the item and
        // position reported are the ones from this bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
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
