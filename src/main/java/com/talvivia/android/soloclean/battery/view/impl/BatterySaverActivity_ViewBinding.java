/*
 * Connects a BatterySaverActivity to its inflated layout. The constructor looks up each required
 * view by id in source, casts it to the field's type and assigns it to the activity. It also hooks
 * the start button to onHibernating and the title's back image to onBack through debounced click
 * listeners. unbind reverses all of this exactly once: it nulls every view field, detaches both
 * listeners and forgets the activity, so a second call throws. The two clickable views are kept in
 * fields only so unbind can remove their listeners.
 */
package com.talvivia.android.soloclean.battery.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.battery.widget.BatterySaverHibernateView;
import com.talvivia.android.soloclean.battery.widget.BatterySaverScanView;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;
import com.talvivia.android.soloclean.common.widget.WaveView;
import com.talvivia.android.soloclean.settings.widget.Toggle;

public final class BatterySaverActivity_ViewBinding implements Unbinder {
  private BatterySaverActivity target;

  /**
   * This field and backImgView are kept only so unbind can detach their click listeners. The
   * activity's own mBatteryBtn is cleared separately.
   */
  private View startBtnView;

  private View backImgView;

  /**
   * Each lookup throws if its id is missing from source or the view has the wrong type. The error
   * names the field and method described in the string, so the layout ids and the activity's field
   * types must match.
   */
  public BatterySaverActivity_ViewBinding(final BatterySaverActivity target, View source) {
    this.target = target;

    View view;
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.battery_saver_scan_view, "field 'mScanView'", BatterySaverScanView.class);
    target.mCustomTitle = Utils.findRequiredView(source, R.id.common_custom_title_layout, "field 'mCustomTitle'");
    target.mCustomTitleTxt = Utils.findRequiredViewAsType(source, R.id.common_custom_title_txt, "field 'mCustomTitleTxt'", TextView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.battery_saver_loading_layout, "field 'mLoading'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_txt, "field 'mTitleTxt'", TextView.class);
    // The start button is first fetched as a plain View so one reference can be cast into
    // mBatteryBtn and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.battery_saver_start_btn, "field 'mBatteryBtn' and method 'onHibernating'");
    target.mBatteryBtn = Utils.castView(view, R.id.battery_saver_start_btn, "field 'mBatteryBtn'", Button.class);
    startBtnView = view;
    // A DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls
    // onHibernating once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHibernating();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.battery_saver_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mTimeTxt = Utils.findRequiredViewAsType(source, R.id.battery_saver_time_txt, "field 'mTimeTxt'", TextView.class);
    target.mUnitTxt = Utils.findRequiredViewAsType(source, R.id.battery_saver_unit_txt, "field 'mUnitTxt'", TextView.class);
    target.mHibernatingTimeTxt = Utils.findRequiredViewAsType(source, R.id.battery_saver_hibernating_time_txt, "field 'mHibernatingTimeTxt'", TextView.class);
    target.mHibernatingUnitTxt = Utils.findRequiredViewAsType(source, R.id.battery_saver_hibernating_unit_txt, "field 'mHibernatingUnitTxt'", TextView.class);
    target.mHibernatingProgressTxt = Utils.findRequiredViewAsType(source, R.id.battery_saver_hibernate_progress_txt, "field 'mHibernatingProgressTxt'", TextView.class);
    target.mHibernatingRoot = Utils.findRequiredView(source, R.id.battery_saver_hibernating_layout_root, "field 'mHibernatingRoot'");
    target.mHibernatingView = Utils.findRequiredViewAsType(source, R.id.battery_saver_hibernating_view, "field 'mHibernatingView'", BatterySaverHibernateView.class);
    target.mResultImgLayout = Utils.findRequiredView(source, R.id.battery_saver_hibernating_result_img_layout, "field 'mResultImgLayout'");
    target.mOptimalTxt = Utils.findRequiredViewAsType(source, R.id.battery_saver_hibernating_optimal_txt, "field 'mOptimalTxt'", TextView.class);
    target.mResultData = Utils.findRequiredView(source, R.id.battery_saver_hibernating_times_txt, "field 'mResultData'");
    target.mSizeLayout = Utils.findRequiredView(source, R.id.battery_saver_hibernating_size_layout, "field 'mSizeLayout'");
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.battery_saver_hibernating_waveview, "field 'mWaveView'", WaveView.class);
    target.mHibernatingLayout = Utils.findRequiredView(source, R.id.battery_saver_hibernating_layout, "field 'mHibernatingLayout'");
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.common_result_page_guideview, "field 'mGuideView'", ResultGuideView.class);
    target.mLockerToggle = Utils.findRequiredViewAsType(source, R.id.battery_saver_locker_switch, "field 'mLockerToggle'", Toggle.class);
    // The back image has no field on the activity. Only its click handler is bound, and the view
    // is remembered so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.common_custom_title_img, "method 'onBack'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first means a second unbind fails at once
    // with IllegalStateException instead of running again.
    BatterySaverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanView = null;
    target.mCustomTitle = null;
    target.mCustomTitleTxt = null;
    target.mLoading = null;
    target.mToolbar = null;
    target.mTitleTxt = null;
    target.mBatteryBtn = null;
    target.mRecyclerView = null;
    target.mTimeTxt = null;
    target.mUnitTxt = null;
    target.mHibernatingTimeTxt = null;
    target.mHibernatingUnitTxt = null;
    target.mHibernatingProgressTxt = null;
    target.mHibernatingRoot = null;
    target.mHibernatingView = null;
    target.mResultImgLayout = null;
    target.mOptimalTxt = null;
    target.mResultData = null;
    target.mSizeLayout = null;
    target.mWaveView = null;
    target.mHibernatingLayout = null;
    target.mGuideView = null;
    target.mLockerToggle = null;

    // The anonymous listeners hold the activity. Without detaching them, clicks after unbind would
    // still call onHibernating or onBack.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
