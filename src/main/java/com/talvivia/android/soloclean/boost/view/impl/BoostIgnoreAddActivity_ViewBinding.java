/*
 * Binds the toolbar, list, empty layout, loading view and empty-tip text of BoostIgnoreAddActivity
 * by resource id, each lookup throwing if the view is missing or of the wrong type, and clears
 * them in unbind.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public final class BoostIgnoreAddActivity_ViewBinding implements Unbinder {
  private BoostIgnoreAddActivity target;

  public BoostIgnoreAddActivity_ViewBinding(BoostIgnoreAddActivity target, View source) {
    this.target = target;

    target.mToolbar =
        Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.boost_ignore_add_recycler, "field 'mRecyclerView'",
            RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.common_empty_layout, "field 'mEmpty'");
    target.mLoading =
        Utils.findRequiredView(source, R.id.common_loading_center_pgb, "field 'mLoading'");
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.common_empty_tips_text_view, "field 'mEmptyTips'",
        TextView.class);
  }

  /**
   * Allowed once: target is nulled first, so a second call fails the check and throws. No
   * listeners were attached, so only fields are cleared.
   */
  @Override
  public void unbind() {
    BoostIgnoreAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mLoading = null;
    target.mEmptyTips = null;
  }
}
