/*
 * Binds the toolbar, the status-bar spacer and the RecyclerView from the root view into
 * FamilyActivity's fields. The Butter Knife Utils helpers throw if an id is missing, or if the
 * view has the wrong type. unbind clears those fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.talvivia.android.soloclean.family.view.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public final class FamilyActivity_ViewBinding implements Unbinder {
    private FamilyActivity target;

    public FamilyActivity_ViewBinding(FamilyActivity target, View view) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStatusView = Utils.findRequiredView(view, R.id.status_bar_vew, "field 'mStatusView'");
        target.mFamilyRecyclerView = Utils.findRequiredViewAsType(view, R.id.family_container_recycler, "field 'mFamilyRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FamilyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, and the cleared target is what makes any later
        // unbind call fail fast.
        this.target = null;

        target.mToolbar = null;
        target.mStatusView = null;
        target.mFamilyRecyclerView = null;
    }
}
