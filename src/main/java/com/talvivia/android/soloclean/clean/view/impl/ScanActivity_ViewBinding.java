/*
 * Attaches ScanActivity's view fields to children of a source view by resource id and wires two
 * click handlers: the clean button calls toCleanJunkActivity and the ignore image calls
 * toIgnoreList. The constructor does every lookup, and any of them fails at once when an id is
 * missing or has the wrong class. unbind clears the fields, detaches both listeners and may run
 * only once.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.widget.FloatTitleExpandableListView;
import com.talvivia.android.soloclean.settings.widget.Toggle;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    /**
     * The two clickable views are kept here because unbind must remove their listeners, and the
     * ignore image has no activity field to reach it through.
     */
    private View cleanButtonView;

    private View ignoreImgView;

    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.clean_scan_recycler, "field 'mRecyclerView'", FloatTitleExpandableListView.class);
        target.mScanSizeView = Utils.findRequiredViewAsType(source, R.id.common_collapsing_size_textview, "field 'mScanSizeView'", TextView.class);
        target.mScanUnitView = Utils.findRequiredViewAsType(source, R.id.common_collapsing_unit_textview, "field 'mScanUnitView'", TextView.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.clean_scanning_collapsing_progressbar, "field 'mProgressbar'", ProgressBar.class);
        target.mScanPathView = Utils.findRequiredViewAsType(source, R.id.clean_scanning_collapsing_path_textview, "field 'mScanPathView'", TextView.class);
        // The clean button is fetched once as a plain View and then cast, so the same view fills
        // the field and receives the listener; the description names both uses for the failure
        // message.
        View view = Utils.findRequiredView(source, R.id.clean_scan_clean_btn, "field 'mCleanButton' and method 'toCleanJunkActivity'");
        target.mCleanButton = Utils.castView(view, R.id.clean_scan_clean_btn, "field 'mCleanButton'", Button.class);
        cleanButtonView = view;
        // The debouncing listener ignores further clicks until its reset runs on the main thread,
        // so a rapid double tap calls toCleanJunkActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The callback uses the final constructor parameter, not the field, so it would
                // still reach the activity after this.target is nulled; only removing the listener
                // in unbind stops these calls.
                target.toCleanJunkActivity();
            }
        });
        target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.clean_scan_permission_switch, "field 'mSwitchCompat'", Toggle.class);
        target.mPermissionView = Utils.findRequiredViewAsType(source, R.id.clean_scan_permisssion_txv, "field 'mPermissionView'", TextView.class);
        target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.clean_scan_permission_layout, "field 'mPermissionLayout'", RelativeLayout.class);
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.clean_scan_top_layout, "field 'mTopLayout'", LinearLayout.class);
        target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.clean_scanning_collapsing_layout, "field 'mCollapsingLayout'", RelativeLayout.class);
        target.mSelectedSizeView = Utils.findRequiredViewAsType(source, R.id.clean_scanning_collapsing_selected_size_textview, "field 'mSelectedSizeView'", TextView.class);
        target.mSuggestionView = Utils.findRequiredViewAsType(source, R.id.common_collapsing_description_textview, "field 'mSuggestionView'", TextView.class);
        // This view is bound only for its click method; no activity field receives it.
        ignoreImgView = Utils.findRequiredView(source, R.id.clean_scan_ignore_img, "method 'toIgnoreList'");
        ignoreImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toIgnoreList();
            }
        });
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // A second unbind throws because the first one nulled the target, so the listener removal
        // below also runs at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mScanSizeView = null;
        target.mScanUnitView = null;
        target.mProgressbar = null;
        target.mScanPathView = null;
        target.mCleanButton = null;
        target.mSwitchCompat = null;
        target.mPermissionView = null;
        target.mPermissionLayout = null;
        target.mTopLayout = null;
        target.mCollapsingLayout = null;
        target.mSelectedSizeView = null;
        target.mSuggestionView = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
        cleanButtonView.setOnClickListener(null);
        cleanButtonView = null;
        ignoreImgView.setOnClickListener(null);
        ignoreImgView = null;
    }
}
