/*
 * Binds the toolbar, list, empty layout, empty-tip text and loading indicator of
 * BoostIgnoreRemoveActivity by resource id, with each lookup throwing if the view is missing or
 * not of the expected type; unbind clears them.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.soloclean.R;

public final class BoostIgnoreRemoveActivity_ViewBinding implements Unbinder {
  private BoostIgnoreRemoveActivity target;

  /**
   * Typed lookups also cast, so the layout's empty view must be a LinearLayout and the spinner a
   * CircularProgressView.
   */
  public BoostIgnoreRemoveActivity_ViewBinding(BoostIgnoreRemoveActivity target, View source) {
    this.target = target;

    target.mToolbar =
        Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.boost_ignore_remove_recycler, "field 'mRecyclerView'",
            RecyclerView.class);
    target.mEmptyLayout =
        Utils.findRequiredViewAsType(source, R.id.common_empty_layout, "field 'mEmptyLayout'",
            LinearLayout.class);
    target.mEmptyTips =
        Utils.findRequiredViewAsType(source, R.id.common_empty_tips_text_view, "field 'mEmptyTips'",
            TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.common_loading_center_pgb, "field 'mLoading'", CircularProgressView.class);
  }

  /**
   * Callable once: target is nulled before the fields, so a repeat call throws. No listeners were
   * set, so clearing fields is enough.
   */
  @Override
  public void unbind() {
    BoostIgnoreRemoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEmptyTips = null;
    target.mLoading = null;
  }
}
