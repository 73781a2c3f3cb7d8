/*
 * Full-screen star-rating dialog. Moving the rating bar enables submit and shows a message for one
 * to four stars. Five stars swap the title and content, then remove the bar. Submit either shows a
 * toast for ratings below five or opens the app's store page, and then closes the dialog.
 */
package com.talvivia.android.soloclean.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.utils.StoreNavigator;

public class RatingDialog extends Dialog {
    @BindView(R.id.main_drawer_rate_title_textview)
    TextView mRateTitleTxt;

    @BindView(R.id.main_drawer_rate_content_textview)
    TextView mRateContentTxt;

    @BindView(R.id.main_drawer_rate_rating_bar)
    SimpleRatingBar mRatingBar;

    @BindView(R.id.main_drawer_rate_result_textview)
    TextView mRateResultTxt;

    @BindView(R.id.main_drawer_rate_cancel_textview)
    TextView mCancelBtn;

    @BindView(R.id.main_drawer_rate_submit_textview)
    TextView mSubmitBtn;

    public RatingDialog(Context context) {
        super(context, R.style.CommonDialog);
        // Taps outside the dialog do not close it; only the cancel and submit handlers dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is inflated and bound before the window attributes are changed.
        initViews();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window is stretched to the full screen in both directions.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the window draws the system bar backgrounds itself.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    private void initViews() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied by the inflater.
        View view = factory.inflate(R.layout.main_drawer_rating_dialog, null);
        setContentView(view);
        // ButterKnife.bind on a Dialog looks views up in its window, so it has to follow
        // setContentView.
        ButterKnife.bind(this);
        mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rate, boolean fromUser) {
                // Defaults for any rating above 0, which the 0 case reverses. Fractional rates are
                // truncated, so 2.5 shows the two-star text.
                mSubmitBtn.setEnabled(true);
                mRateResultTxt.setVisibility(View.VISIBLE);
                switch ((int) rate) {
                    case 0:
                        mSubmitBtn.setEnabled(false);
                        mRateResultTxt.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        mRateResultTxt.setText(R.string.main_drawer_rate_star_one);
                        break;
                    case 2:
                        mRateResultTxt.setText(R.string.main_drawer_rate_star_two);
                        break;
                    case 3:
                        mRateResultTxt.setText(R.string.main_drawer_rate_star_three);
                        break;
                    case 4:
                        mRateResultTxt.setText(R.string.main_drawer_rate_star_four);
                        break;
                    case 5:
                        // Five stars: the dialog is hidden and the listener cleared so the bar
                        // cannot fire again. The bar is removed and the texts replaced, then the
                        // dialog is shown again 200 ms later through the bar's message queue.
                        hide();
                        mRatingBar.setOnRatingBarChangeListener(null);
                        mRatingBar.setVisibility(View.GONE);
                        mRateResultTxt.setVisibility(View.INVISIBLE);
                        mRateTitleTxt.setText(R.string.main_drawer_rate_title_star_five);
                        mRateContentTxt.setText(R.string.main_drawer_rate_content_star_five);
                        mRatingBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                show();
                            }
                        }, 200);
                        break;
                    default:
                }
            }
        });
    }

    @OnClick(R.id.main_drawer_rate_cancel_textview)
    public void onClickCancel(View view) {
        dismiss();
    }

    @OnClick(R.id.main_drawer_rate_submit_textview)
    public void onClickSubmit(View view) {
        // A zero rating returns without closing the dialog.
        if (mRatingBar.getRating() == 0) {
            return;
        }
        // Below five stars only a toast appears; five stars open the store page for this app's
        // package name. Every non-zero rating then dismisses the dialog.
        if (mRatingBar.getRating() < 5) {
            Toast.makeText(SoloCleanApplication.getInstance(),
                    R.string.main_drawer_rate_submit_toast, Toast.LENGTH_SHORT)
                    .show();
        } else {
            StoreNavigator.openStore(SoloCleanApplication.getInstance().getPackageName());
        }
        dismiss();
    }
}
