/*
 * Connects a StorageActivity's recycler view and toolbar fields to views under a given root.
 * unbind clears those fields and the stored activity, so a second call fails.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public final class StorageActivity_ViewBinding implements Unbinder {
  private StorageActivity target;

  public StorageActivity_ViewBinding(StorageActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the string names the field in that
    // error.
    target.mStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.storage_storage_recycler_view, "field 'mStorageRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    StorageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStorageRecyclerView = null;
    target.mToolbar = null;
  }
}
