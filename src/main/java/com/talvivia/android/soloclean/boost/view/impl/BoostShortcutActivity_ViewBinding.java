/*
 * Binds the views of BoostShortcutActivity's layout to its fields and wires two click handlers.
 * unbind clears them again. The constructor looks up every view in the source view once, and
 * unbind reverses each assignment and listener.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.talvivia.android.soloclean.R;

public final class BoostShortcutActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null target marks the bindings as already cleared.
   */
  private BoostShortcutActivity target;

  /**
   * Kept so unbind can remove the close-layout click listener.
   */
  private View adCloseView;

  /**
   * Kept so unbind can remove the release-more click listener.
   */
  private View releaseMoreView;

  public BoostShortcutActivity_ViewBinding(final BoostShortcutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field in that error.
    target.mBoostShortcutBg = Utils.findRequiredView(source, R.id.boost_shortcut_bg_view, "field 'mBoostShortcutBg'");
    target.mBoostShortResultLayout = Utils.findRequiredView(source, R.id.boost_shortcut_result_layout, "field 'mBoostShortResultLayout'");
    target.mBoostShortLayout = Utils.findRequiredViewAsType(source, R.id.boost_shortcut_layout, "field 'mBoostShortLayout'", LinearLayout.class);
    target.mSizeTxt = Utils.findRequiredViewAsType(source, R.id.boost_shortcut_result_size_txt, "field 'mSizeTxt'", TextView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.boost_shortcut_close_layout, "field 'mAdCloseLayout' and method 'clickAdClose'");
    target.mAdCloseLayout = Utils.castView(view, R.id.boost_shortcut_close_layout, "field 'mAdCloseLayout'", RelativeLayout.class);
    adCloseView = view;
    // The debouncing listener filters rapid repeat clicks before calling clickAdClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdClose();
      }
    });
    target.mAdContainRlytView = Utils.findRequiredViewAsType(source, R.id.boost_ad_rlyt, "field 'mAdContainRlytView'", RelativeLayout.class);
    target.mAdPsLayout = Utils.findRequiredViewAsType(source, R.id.boost_ad_ps_llyt, "field 'mAdPsLayout'", LinearLayout.class);
    target.mAdItemLlyt = Utils.findRequiredViewAsType(source, R.id.screenlock_item_llyt, "field 'mAdItemLlyt'", LinearLayout.class);
    target.mAdmobContentAdView = Utils.findRequiredViewAsType(source, R.id.common_admob_content_ad_view, "field 'mAdmobContentAdView'", NativeContentAdView.class);
    target.mAdmobInstallAdView = Utils.findRequiredViewAsType(source, R.id.common_admob_install_ad_view, "field 'mAdmobInstallAdView'", NativeAppInstallAdView.class);
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.boost_shortcut_result_desc_txt, "field 'mDescTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.boost_shortcut_release_more_txt, "field 'mReleaseTxt' and method 'onClickReleaseMore'");
    target.mReleaseTxt = Utils.castView(view, R.id.boost_shortcut_release_more_txt, "field 'mReleaseTxt'", TextView.class);
    releaseMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReleaseMore();
      }
    });
  }

  @Override
  public void unbind() {
    BoostShortcutActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset so the activity no longer holds its views.
    target.mBoostShortcutBg = null;
    target.mBoostShortResultLayout = null;
    target.mBoostShortLayout = null;
    target.mSizeTxt = null;
    target.mAdCloseLayout = null;
    target.mAdContainRlytView = null;
    target.mAdPsLayout = null;
    target.mAdItemLlyt = null;
    target.mAdmobContentAdView = null;
    target.mAdmobInstallAdView = null;
    target.mDescTxt = null;
    target.mReleaseTxt = null;

    // Removing the listeners stops the views from keeping references to the target after unbind.
    adCloseView.setOnClickListener(null);
    adCloseView = null;
    releaseMoreView.setOnClickListener(null);
    releaseMoreView = null;
  }
}
