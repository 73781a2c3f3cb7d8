/*
 * Binds AppsActivity's view fields to the views with matching ids in the given source view, and
 * routes clicks on the uninstall button to onUnInstallClick. unbind may run once: it nulls the
 * fields and detaches the click listener, and a second call throws IllegalStateException.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.soloclean.R;

public final class AppsActivity_ViewBinding implements Unbinder {
	private AppsActivity target;

	/**
	 * Kept so that unbind can detach the click listener after the button field has been cleared.
	 */
	private View uninstallView;

	@UiThread
	public AppsActivity_ViewBinding(final AppsActivity target, View source) {
		this.target = target;

		View view;
		target.mAppsTabLayout = Utils.findRequiredViewAsType(source, R.id.apps_apps_tab_layout, "field 'mAppsTabLayout'", TabLayout.class);
		target.mAppsViewPager = Utils.findRequiredViewAsType(source, R.id.apps_apps_view_pager, "field 'mAppsViewPager'", ViewPager.class);
		// A single lookup serves both the button field and its click handler; the quoted text
		// names them in the error raised when the id is missing from the layout.
		view = Utils.findRequiredView(source, R.id.apps_apps_uninstall, "field 'mUninstallBtn' and method 'onUnInstallClick'");
		target.mUninstallBtn = Utils.castView(view, R.id.apps_apps_uninstall, "field 'mUninstallBtn'", Button.class);
		uninstallView = view;
		// The debouncing listener ignores a click that comes right after another, so a double tap
		// does not run the uninstall loop twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onUnInstallClick();
			}
		});
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.apps_apps_toolbar_layout, "field 'mToolbar'", Toolbar.class);
		target.mLoading = Utils.findRequiredViewAsType(source, R.id.common_loading_center_pgb, "field 'mLoading'", CircularProgressView.class);
		target.mRoot = Utils.findRequiredView(source, R.id.apps_root_layout, "field 'mRoot'");
	}

	@Override
	public void unbind() {
		AppsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAppsTabLayout = null;
		target.mAppsViewPager = null;
		target.mUninstallBtn = null;
		target.mToolbar = null;
		target.mLoading = null;
		target.mRoot = null;

		uninstallView.setOnClickListener(null);
		uninstallView = null;
	}
}
