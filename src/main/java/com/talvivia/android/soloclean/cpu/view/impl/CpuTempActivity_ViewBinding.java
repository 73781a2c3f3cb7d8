/*
 * Connects CpuTempActivity's view fields and click handlers to an inflated layout. The constructor
 * looks up each id inside source, checks or casts its type, and writes it into the matching target
 * field. Two clicks are routed back to the activity: onCooling from the start button and onBack
 * from the title image. unbind reverses this by clearing every field and detaching both listeners,
 * and it may run only once per binding.
 */
package com.talvivia.android.soloclean.cpu.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;
import com.talvivia.android.soloclean.common.widget.CircularProgressBar;
import com.talvivia.android.soloclean.common.widget.FanView;
import com.talvivia.android.soloclean.common.widget.WaveView;
import com.talvivia.android.soloclean.cpu.widget.CPUScanView;

public final class CpuTempActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and relies on that to reject a
   * second call.
   */
  private CpuTempActivity target;

  /**
   * Kept only so unbind can remove the click listener; target's mCoolBtn field is cleared
   * separately.
   */
  private View coolStartBtnView;

  private View titleImgView;

  /**
   * source must contain every id below, because the required lookups throw rather than return
   * null; a layout missing one makes construction fail, with the quoted field description in the
   * message.
   */
  public CpuTempActivity_ViewBinding(final CpuTempActivity target, View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.cpu_scan_progress_bar, "field 'mProgress'", CircularProgressBar.class);
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.cpu_temp_scan_view, "field 'mScanView'", CPUScanView.class);
    target.mTitleLayout = Utils.findRequiredView(source, R.id.common_custom_title_layout, "field 'mTitleLayout'");
    target.mCustomTitle = Utils.findRequiredViewAsType(source, R.id.common_custom_title_txt, "field 'mCustomTitle'", TextView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.cpu_temp_loading_layout, "field 'mLoading'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cpu_cool_result_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mCoolBtn field and the onCooling handler, so the description
    // names both and view is reused for the listener.
    view = Utils.findRequiredView(source, R.id.cpu_cool_start_btn, "field 'mCoolBtn' and method 'onCooling'");
    target.mCoolBtn = Utils.castView(view, R.id.cpu_cool_start_btn, "field 'mCoolBtn'", Button.class);
    coolStartBtnView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap calls onCooling once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCooling();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mCoolingLayout = Utils.findRequiredView(source, R.id.cpu_cooling_layout, "field 'mCoolingLayout'");
    target.mFanView = Utils.findRequiredViewAsType(source, R.id.cpu_cooling_fanview, "field 'mFanView'", FanView.class);
    target.mResultImgLayout = Utils.findRequiredView(source, R.id.cpu_cooling_result_img_layout, "field 'mResultImgLayout'");
    target.mSizeLayout = Utils.findRequiredView(source, R.id.cpu_cooling_size_layout, "field 'mSizeLayout'");
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.cpu_cooling_waveview, "field 'mWaveView'", WaveView.class);
    target.mCoolingView = Utils.findRequiredView(source, R.id.cpu_cooling_view, "field 'mCoolingView'");
    target.mResultData = Utils.findRequiredView(source, R.id.cpu_cooling_result_data_lLyt, "field 'mResultData'");
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.common_result_page_guideview, "field 'mGuideView'", ResultGuideView.class);
    target.mResultTempTxt = Utils.findRequiredViewAsType(source, R.id.cpu_cooling_result_temp_txt, "field 'mResultTempTxt'", TextView.class);
    target.mResultUnitTxt = Utils.findRequiredViewAsType(source, R.id.cpu_cool_result_temp_unit_txt, "field 'mResultUnitTxt'", TextView.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.cpu_cooling_status, "field 'mStatusTxt'", TextView.class);
    target.mEffectDescTxt = Utils.findRequiredViewAsType(source, R.id.cpu_effect_time_desc_txt, "field 'mEffectDescTxt'", TextView.class);
    target.mTopTempTxt = Utils.findRequiredViewAsType(source, R.id.cpu_cool_temp_txt, "field 'mTopTempTxt'", TextView.class);
    target.mTopStatusTxt = Utils.findRequiredViewAsType(source, R.id.cpu_cool_status_txt, "field 'mTopStatusTxt'", TextView.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.cpu_cool_top_layout, "field 'mTopLayout'");
    target.mOptimalTxt = Utils.findRequiredViewAsType(source, R.id.cpu_cooling_optimal_txt, "field 'mOptimalTxt'", TextView.class);
    // The title image gets no field on the activity; it is looked up only to attach onBack, and
    // titleImgView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.common_custom_title_img, "method 'onBack'");
    titleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    CpuTempActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of dereferencing the listener
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity no longer holds views from the
    // released layout.
    target.mProgress = null;
    target.mScanView = null;
    target.mTitleLayout = null;
    target.mCustomTitle = null;
    target.mLoading = null;
    target.mRecyclerView = null;
    target.mCoolBtn = null;
    target.mToolbar = null;
    target.mTitleTxt = null;
    target.mCoolingLayout = null;
    target.mFanView = null;
    target.mResultImgLayout = null;
    target.mSizeLayout = null;
    target.mWaveView = null;
    target.mCoolingView = null;
    target.mResultData = null;
    target.mGuideView = null;
    target.mResultTempTxt = null;
    target.mResultUnitTxt = null;
    target.mStatusTxt = null;
    target.mEffectDescTxt = null;
    target.mTopTempTxt = null;
    target.mTopStatusTxt = null;
    target.mTopLayout = null;
    target.mOptimalTxt = null;

    // Removing the listeners drops the anonymous classes, which hold target, from the views.
    coolStartBtnView.setOnClickListener(null);
    coolStartBtnView = null;
    titleImgView.setOnClickListener(null);
    titleImgView = null;
  }
}
