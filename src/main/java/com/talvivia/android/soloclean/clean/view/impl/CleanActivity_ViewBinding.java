/*
 * Attaches CleanActivity's view fields to children of a source view, found by resource id, and
 * detaches them on unbind. Each lookup fails at once if its id is missing, and the typed lookups
 * also fail if the view has another class.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.widget.BlackHoleView;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;

public final class CleanActivity_ViewBinding implements Unbinder {
    private CleanActivity target;

    public CleanActivity_ViewBinding(CleanActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCleaningLayout = Utils.findRequiredViewAsType(source, R.id.clean_cleaning_layout, "field 'mCleaningLayout'", RelativeLayout.class);
        // This field is filled from the black-hole view id but typed as a RelativeLayout, so the
        // view under that id must be a RelativeLayout or binding fails.
        target.mCleaningView = Utils.findRequiredViewAsType(source, R.id.clean_cleaning_blackhole_view, "field 'mCleaningView'", RelativeLayout.class);
        target.mGuideView = Utils.findRequiredViewAsType(source, R.id.common_result_page_guideview, "field 'mGuideView'", ResultGuideView.class);
        target.mCleanSizeView = Utils.findRequiredViewAsType(source, R.id.clean_cleaned_free_size, "field 'mCleanSizeView'", TextView.class);
        target.mCleanUnitView = Utils.findRequiredViewAsType(source, R.id.clean_cleaned_free_unit, "field 'mCleanUnitView'", TextView.class);
        target.mCleanedTxt = Utils.findRequiredViewAsType(source, R.id.clean_cleaned_freed, "field 'mCleanedTxt'", TextView.class);
        target.mBlackHoleView = Utils.findRequiredViewAsType(source, R.id.clean_black_hole_view, "field 'mBlackHoleView'", BlackHoleView.class);
        target.mOptimalTxt = Utils.findRequiredViewAsType(source, R.id.clean_cleaned_optimal_txt, "field 'mOptimalTxt'", TextView.class);
        // The size info block is the only untyped lookup, so any view class is accepted for it.
        target.mSizeInfoView = Utils.findRequiredView(source, R.id.clean_cleaned_result_data_lLyt, "field 'mSizeInfoView'");
    }

    @Override
    public void unbind() {
        // The binding can be cleared just once: the target is copied and then nulled, so a second
        // unbind throws IllegalStateException instead of touching a released activity.
        CleanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity no longer holds any bound view, and code that reads
        // these fields after unbind sees null.
        target.mToolbar = null;
        target.mCleaningLayout = null;
        target.mCleaningView = null;
        target.mGuideView = null;
        target.mCleanSizeView = null;
        target.mCleanUnitView = null;
        target.mCleanedTxt = null;
        target.mBlackHoleView = null;
        target.mOptimalTxt = null;
        target.mSizeInfoView = null;
    }
}
