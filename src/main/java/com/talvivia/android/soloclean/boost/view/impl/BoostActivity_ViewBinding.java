/*
 * Binds BoostActivity's view fields and two click handlers from an inflated layout, and clears
 * them again on unbind. The constructor looks up each view by resource id and throws if one is
 * missing or of the wrong type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind may run only once after construction; a second call throws.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.boost.widget.FlipLayout;
import com.talvivia.android.soloclean.settings.widget.Toggle;

public final class BoostActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private BoostActivity target;

  /**
   * Kept because unbind nulls target.mBoostBtn but still has to remove this view's listener.
   */
  private View boostButtonView;

  /**
   * The back image has no field in BoostActivity, so this is the only handle for detaching its
   * listener.
   */
  private View backButtonView;

  public BoostActivity_ViewBinding(BoostActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.boost_scan_result_recycler,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mSelectedApps = Utils.findRequiredViewAsType(source,
        R.id.common_collapsing_description_textview, "field 'mSelectedApps'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'",
        Toolbar.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_txt,
        "field 'mTitleTxt'", TextView.class);
    View view;
    // One lookup feeds both the mBoostBtn field and the doBoost listener; the description names
    // both so a missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.boost_start_btn, "field 'mBoostBtn' and method 'doBoost'");
    target.mBoostBtn = Utils.castView(view, R.id.boost_start_btn, "field 'mBoostBtn'", Button.class);
    boostButtonView = view;
    // The debouncing listener ignores further taps until its re-enable step has been posted and
    // run, so a fast double tap calls doBoost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doBoost();
      }
    });
    target.mPermissionLayout =
        Utils.findRequiredView(source, R.id.boost_scan_middle_layout, "field 'mPermissionLayout'");
    target.mTopLayout = Utils.findRequiredView(source, R.id.boost_top_layout, "field 'mTopLayout'");
    target.mPermissionSwitch =
        Utils.findRequiredViewAsType(source, R.id.boost_scan_permission_switch, "field 'mPermissionSwitch'",
            Toggle.class);
    target.mSizeTxt = Utils.findRequiredViewAsType(source, R.id.common_collapsing_size_textview,
        "field 'mSizeTxt'", TextView.class);
    target.mSizeFlipTxt = Utils.findRequiredViewAsType(source, R.id.common_collapsing_size_flip_textview,
        "field 'mSizeFlipTxt'", TextView.class);
    target.mSizeUnitTxt = Utils.findRequiredViewAsType(source, R.id.common_collapsing_unit_textview,
        "field 'mSizeUnitTxt'", TextView.class);
    target.mDescText =
        Utils.findRequiredViewAsType(source, R.id.common_collapsing_desc_txt, "field 'mDescText'", TextView.class);
    target.mCustomTitleLayout = Utils.findRequiredView(source, R.id.common_custom_title_layout,
        "field 'mCustomTitleLayout'");
    target.mLoading =
        Utils.findRequiredViewAsType(source, R.id.common_loading_center_pgb, "field 'mLoading'", CircularProgressView.class);
    target.mBoostLoadingLayout =
        Utils.findRequiredView(source, R.id.boost_loading_layout, "field 'mBoostLoadingLayout'");
    target.mEasyFlipView = Utils.findRequiredViewAsType(source, R.id.common_collapsing_easyfilpView,
        "field 'mEasyFlipView'", FlipLayout.class);
    // Method-only binding: the view is found just to attach onBackClick, with no field assigned.
    view = Utils.findRequiredView(source, R.id.common_custom_title_img, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind() {
    BoostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any second unbind hits the check above and throws.
    this.target = null;

    target.mRecyclerView = null;
    target.mSelectedApps = null;
    target.mToolbar = null;
    target.mTitleTxt = null;
    target.mBoostBtn = null;
    target.mPermissionLayout = null;
    target.mTopLayout = null;
    target.mPermissionSwitch = null;
    target.mSizeTxt = null;
    target.mSizeFlipTxt = null;
    target.mSizeUnitTxt = null;
    target.mDescText =  null;
    target.mCustomTitleLayout = null;
    target.mLoading = null;
    target.mBoostLoadingLayout = null;
    target.mEasyFlipView = null;

    // Each listener captures the activity, so removing them stops the views from holding the
    // activity through their listeners.
    boostButtonView.setOnClickListener(null);
    boostButtonView =  null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
