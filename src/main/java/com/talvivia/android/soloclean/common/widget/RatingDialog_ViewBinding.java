/*
 * Binds RatingDialog's six view fields from a source view, and sends taps on cancel and submit to
 * the dialog's click handlers. unbind clears those fields and click listeners, and may run only
 * once per binding.
 */
package com.talvivia.android.soloclean.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public class RatingDialog_ViewBinding implements Unbinder {
    private RatingDialog target;

    /**
     * Kept so unbind can remove the click listeners set below.
     */
    private View cancelView;

    private View submitView;

    public RatingDialog_ViewBinding(RatingDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mRateTitleTxt = Utils.findRequiredViewAsType(source, R.id.main_drawer_rate_title_textview, "field 'mRateTitleTxt'", TextView.class);
        target.mRateContentTxt = Utils.findRequiredViewAsType(source, R.id.main_drawer_rate_content_textview, "field 'mRateContentTxt'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.main_drawer_rate_rating_bar, "field 'mRatingBar'", SimpleRatingBar.class);
        target.mRateResultTxt = Utils.findRequiredViewAsType(source, R.id.main_drawer_rate_result_textview, "field 'mRateResultTxt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.main_drawer_rate_cancel_textview, "field 'mCancelBtn' and method 'onClickCancel'");
        target.mCancelBtn = Utils.castView(view, R.id.main_drawer_rate_cancel_textview, "field 'mCancelBtn'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap reaches onClickCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickCancel(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_drawer_rate_submit_textview, "field 'mSubmitBtn' and method 'onClickSubmit'");
        target.mSubmitBtn = Utils.castView(view, R.id.main_drawer_rate_submit_textview, "field 'mSubmitBtn'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSubmit(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RatingDialog target = this.target;
        // A second call throws instead of clearing again; target is nulled first so that check
        // holds from then on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRateTitleTxt = null;
        target.mRateContentTxt = null;
        target.mRatingBar = null;
        target.mRateResultTxt = null;
        target.mCancelBtn = null;
        target.mSubmitBtn = null;

        // Removing the listeners stops the views from holding this binding and, through it, the
        // dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
