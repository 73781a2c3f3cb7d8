/*
 * Draws the rating row (progress 2) from main_rate_item. Moving the rating bar updates a result
 * label and enables the submit button. A five-star rating hides the bar and swaps the title and
 * content for five-star texts. Submit with a nonzero rating shows a toast below five or opens the
 * store page for this app's package, then reports false to the listener. Cancel reports true. All
 * three listeners are attached again on each bind.
 */
package com.talvivia.android.soloclean.main.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.utils.StoreNavigator;
import com.talvivia.android.soloclean.common.widget.SimpleRatingBar;
import com.talvivia.android.soloclean.main.model.BoostState;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class RateItemDelegate implements ItemViewDelegate<BoostState> {

    private RateResultListener mListener;

    public RateItemDelegate(RateResultListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.main_rate_item;
    }

    @Override
    public boolean isForViewType(BoostState item, int position) {
        return 2 == item.getProgress();
    }

    @Override
    public void convert(ViewHolder holder, BoostState item, int position) {
        final TextView rateTitle = holder.getView(R.id.main_drawer_rate_title_textview);
        final TextView rateContent = holder.getView(R.id.main_drawer_rate_content_textview);
        final SimpleRatingBar rateBar = holder.getView(R.id.main_drawer_rate_rating_bar);
        final TextView rateResult = holder.getView(R.id.main_drawer_rate_result_textview);
        TextView rateCancel = holder.getView(R.id.main_drawer_rate_cancel_textview);
        final TextView rateSubmit = holder.getView(R.id.main_drawer_rate_submit_textview);
        rateBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
                // Enabled and visible by default; case 0 below undoes both.
                rateSubmit.setEnabled(true);
                rateResult.setVisibility(View.VISIBLE);
                // The float rating is truncated, so 3.5 lands in case 3 and 0.5 in case 0.
                switch ((int) rating) {
                    case 0:
                        rateSubmit.setEnabled(false);
                        rateResult.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        rateResult.setText(R.string.main_drawer_rate_star_one);
                        break;
                    case 2:
                        rateResult.setText(R.string.main_drawer_rate_star_two);
                        break;
                    case 3:
                        rateResult.setText(R.string.main_drawer_rate_star_three);
                        break;
                    case 4:
                        rateResult.setText(R.string.main_drawer_rate_star_four);
                        break;
                    case 5:
                        // Detached first, so later changes to the hidden bar no longer rewrite the
                        // five-star texts set here.
                        rateBar.setOnRatingBarChangeListener(null);
                        rateBar.setVisibility(View.GONE);
                        rateResult.setVisibility(View.INVISIBLE);
                        rateTitle.setText(R.string.main_drawer_rate_title_star_five);
                        rateContent.setText(R.string.main_drawer_rate_content_star_five);
                        break;
                }
            }
        });
        rateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a zero rating submit does nothing, not even a listener call.
                if (0 != rateBar.getRating()) {
                    // Compares the float rating, so 4.5 still counts as below five and gets the
                    // toast.
                    if (rateBar.getRating() < 5) {
                        Toast.makeText(SoloCleanApplication.getInstance(), R.string.main_drawer_rate_submit_toast,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        StoreNavigator.openStore(SoloCleanApplication.getInstance().getPackageName());
                    }
                    // Reached from both branches, so the listener hears false whether the toast or
                    // the store was shown.
                    if (mListener != null) {
                        mListener.onRateResult(false);
                    }
                }
            }
        });
        rateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sent whatever the current rating is, zero included.
                    mListener.onRateResult(true);
                }
            }
        });
    }

    /**
     * isClosed is true after cancel and false after a non-zero submit.
     */
    public interface RateResultListener {
        void onRateResult(boolean isClosed);
    }
}
