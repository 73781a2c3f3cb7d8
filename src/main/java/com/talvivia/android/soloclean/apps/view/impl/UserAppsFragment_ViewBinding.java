/*
 * Binds UserAppsFragment's recycler view, permission button, permission layout and loading spinner
 * to the views with matching ids in the fragment's layout, and sends permission button clicks to
 * requestPermission. unbind nulls those fields and detaches the click listener; calling it again
 * throws IllegalStateException.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.soloclean.R;

public final class UserAppsFragment_ViewBinding implements Unbinder {
	private UserAppsFragment target;

	/**
	 * Held so that unbind can detach the click listener once the button field has been cleared.
	 */
	private View permissionView;

	@UiThread
	public UserAppsFragment_ViewBinding(final UserAppsFragment target, View source) {
		this.target = target;

		View view;
		target.mUserAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.apps_user_apps_recycler_view, "field 'mUserAppsRecyclerView'", RecyclerView.class);
		// The button is looked up once for both its field and its click handler; the quoted text
		// names them in the error raised when the id is missing.
		view = Utils.findRequiredView(source, R.id.apps_app_usage_permission_btn, "field 'mPermissionButton' and method 'requestPermission'");
		target.mPermissionButton = Utils.castView(view, R.id.apps_app_usage_permission_btn, "field 'mPermissionButton'", Button.class);
		permissionView = view;
		// Debouncing ignores a click that comes right after another, so a double tap does not open
		// the settings screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.requestPermission();
			}
		});
		target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.apps_app_usage_permission_layout, "field 'mPermissionLayout'", RelativeLayout.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_loading_center_pgb, "field 'mLoadingView'", CircularProgressView.class);
	}

	@Override
	public void unbind() {
		UserAppsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUserAppsRecyclerView = null;
		target.mPermissionButton = null;
		target.mPermissionLayout = null;
		target.mLoadingView = null;

		permissionView.setOnClickListener(null);
		permissionView = null;
	}
}
