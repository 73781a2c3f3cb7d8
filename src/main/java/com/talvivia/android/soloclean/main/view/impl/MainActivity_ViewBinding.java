/*
 * Fills MainActivity's drawer, navigation view, toolbar, bubble view and recycler view fields from
 * a root view, and sends clicks on the shuffle layout to MainActivity.shuffle(). The constructor
 * does every lookup once; unbind() reverses it by clearing the fields and the click listener, and
 * may be called only once.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.widget.BubbleView;

public final class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); a null value marks the bindings as cleared, so a second unbind()
     * throws.
     */
    private MainActivity target;

    private View shuffleLayout;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout lacking any of these ids fails here at bind time.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.main_drawer_navigation_view, "field 'mNavigationView'", NavigationView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBubbleView = Utils.findRequiredViewAsType(source, R.id.main_bubble_view, "field 'mBubbleView'", BubbleView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // The shuffle layout gets no field on MainActivity; it is kept only in shuffleLayout so
        // unbind() can detach its listener.
        view = Utils.findRequiredView(source, R.id.main_shuffle_layout, "method 'shuffle'");
        shuffleLayout = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps
        // call shuffle() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shuffle();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mToolbar = null;
        target.mBubbleView = null;
        target.mRecyclerView = null;

        shuffleLayout.setOnClickListener(null);
        shuffleLayout = null;
    }
}
