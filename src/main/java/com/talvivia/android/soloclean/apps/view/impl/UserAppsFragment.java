/*
 * Renders one tab of the apps screen as a RecyclerView. Each row shows an app's name, its cached
 * icon, a check box tied to the AppInfo's checked flag and a subtitle chosen by sortMode. Check
 * changes write straight into the shared AppInfo and notify the selection listener, which is
 * AppsActivity. The activity owns the list contents and calls refreshList after changing them. On
 * the frequency tab, onStart shows a usage-access prompt when the permission is missing, and when
 * it is granted and the list is empty it asks the activity to load the list.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.apps.presenter.UserAppsPresenter;
import com.talvivia.android.soloclean.apps.di.DaggerUserAppsComponent;
import com.talvivia.android.soloclean.apps.di.UserAppsModule;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseFragment;
import com.talvivia.android.soloclean.common.utils.AccessibilityGuide;
import com.talvivia.android.soloclean.common.utils.PermissionUtils;
import com.talvivia.android.soloclean.common.utils.ThumbnailLoader;
import com.talvivia.android.soloclean.common.widget.checkbox.IndeterminateCheckBox;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * One tab's list. It is built through newInstance, which hands it the activity's list and a sort
 * mode. A tab that the system re-creates (rotation, process restore) reads its mode back from the
 * arguments and asks AppsActivity for the list.
 */
public final class UserAppsFragment extends BaseFragment<UserAppsPresenter, Object> {
	/**
	 * Only the mode goes into the arguments; the list itself is not saved with the fragment.
	 */
	private static final String ARG_SORT_MODE = "sort_mode";

	@BindView(R.id.common_loading_center_pgb)
	CircularProgressView mLoadingView;
	@BindView(R.id.apps_user_apps_recycler_view)
	RecyclerView mUserAppsRecyclerView;
	@BindView(R.id.apps_app_usage_permission_btn)
	Button mPermissionButton;
	@BindView(R.id.apps_app_usage_permission_layout)
	RelativeLayout mPermissionLayout;
	@Inject
	PresenterProvider<UserAppsPresenter> presenterFactory;
	private CommonAdapter<AppInfo> adapter;
	private List<AppInfo> apps;
	/**
	 * -1 until the mode is known (set by newInstance, or read from the arguments in onAttach). No
	 * subtitle case matches it.
	 */
	private int sortMode = -1;
	private OnSelectionChangedListener selectionListener;

	/**
	 * Stores the caller's list reference itself, so later changes to that list show after
	 * refreshList; the mode is also written to the arguments for a re-created tab.
	 */
	public static UserAppsFragment newInstance(List<AppInfo> apps, int mode) {
		UserAppsFragment fragment = new UserAppsFragment();
		fragment.apps = apps;
		fragment.sortMode = mode;
		Bundle args = new Bundle();
		args.putInt(ARG_SORT_MODE, mode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only newInstance sets the list; a re-created tab has its arguments alone.
		if (apps == null) {
			// The cast requires the host to be AppsActivity.
			sortMode = getArguments().getInt(ARG_SORT_MODE);
			apps = ((AppsActivity) context).restoreTab(this, sortMode);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mUserAppsRecyclerView.setLayoutManager(layoutManager);
		// The adapter is built on that same list object, so notifyDataSetChanged picks up changes
		// made in place.
		adapter = new CommonAdapter<AppInfo>(getActivity(), R.layout.apps_apps_list_item, apps) {

			@Override
			protected void convert(final ViewHolder holder, final AppInfo appInfo, int position) {
				holder.setText(R.id.apps_apps_list_title_textview, appInfo.getAppName());
				// A null path clears the image, so a recycled row does not keep another app's
				// icon.
				String iconPath = presenter.getIconPath(appInfo.getPackageName());
				SimpleDraweeView thumbnailView = holder.getView(R.id.apps_apps_list_title_img);
				if (iconPath != null) {
					ThumbnailLoader.loadThumbnail(Uri.fromFile(new File(iconPath)), thumbnailView);
				} else {
					thumbnailView.setImageURI((Uri) null);
				}
				final IndeterminateCheckBox box = holder.getView(R.id.apps_apps_list_item_checkbox);
				// The old listener is removed first; otherwise setting the state of a recycled row
				// would fire it, write the value into the previous row's AppInfo and call
				// onSelectionChanged.
				box.setOnCheckedChangeListener(null);
				box.setChecked(appInfo.isChecked());
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton checkBox, boolean status) {
						appInfo.setChecked(status);
						if (selectionListener != null) {
							selectionListener.onSelectionChanged();
						}
					}
				});
				// Tapping the row toggles the box, which then goes through the same listener as a
				// direct tap.
				holder.setOnClickListener(R.id.apps_apps_list_item_layout, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						box.setChecked(!box.isChecked());
					}
				});
				// Mode 0 shows the install date, mode 1 the formatted size and mode 2 an empty
				// subtitle.
				switch (sortMode) {
					case 0:
						holder.setText(R.id.apps_apps_list_size_textview, appInfo.getInstallDate());
						break;
					case 1:
						holder.setText(R.id.apps_apps_list_size_textview, SizeFormatter.formatSize(appInfo.getSize()));
						break;
					case 2:
						holder.setText(R.id.apps_apps_list_size_textview, "");
						break;
				}
			}

			@Override
			public int getItemCount() {
				// mDatas is the adapter's own data list
				if (mDatas != null) {
					return super.getItemCount();
				} else {
					// A null list is reported and treated as empty, so the list shows no rows.
					CrashReport.postCatchedException(new Exception(getClass().getName() + "apps getItemCount() 0"));
					return 0;
				}
			}
		};
		mUserAppsRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The permission is checked on every start, so returning from the usage access settings
		// updates the prompt.
		if (sortMode == 2) {
			boolean hasPermission = PermissionUtils.hasUsageStatsAccess();
			mPermissionLayout.setVisibility(hasPermission ? View.GONE : View.VISIBLE);
			// The spinner stays until refreshList runs after the list arrives; without the
			// permission, only the prompt is shown.
			if (hasPermission && apps.size() <= 0) {
				((AppsActivity) getActivity()).loadFrequencyApps();
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Does nothing while the tab has no view, before it is built or once it is gone (a tab of a
	 * finished screen whose icon load ends late).
	 */
	public void refreshList() {
		if (adapter != null && getView() != null) {
			adapter.notifyDataSetChanged();
			// Only the frequency tab uses its own spinner, which onStart starts.
			if (sortMode == 2) {
				mLoadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the system usage access settings and shows the guide that AppsActivity.onResume
	 * closes; a failure, such as no screen handling the action, is reported instead of thrown.
	 */
	@OnClick(R.id.apps_app_usage_permission_btn)
	public void requestPermission() {
		try {
			startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
			AccessibilityGuide.getInstance().show(getActivity().getApplicationContext());
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	protected void injectComponent(AppComponent appComponent) {
		DaggerUserAppsComponent.builder()
				.appComponent(appComponent)
				.userAppsModule(new UserAppsModule())
				.build()
				.inject(this);
	}

	@Override
	protected PresenterProvider<UserAppsPresenter> getPresenterProvider() {
		return presenterFactory;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.apps_user_apps_fragment;
	}

	/**
	 * AppsActivity sets this in getItem and restoreTab; while it is null, check changes notify no
	 * one.
	 */
	public void setSelectionListener(OnSelectionChangedListener listener) {
		selectionListener = listener;
	}

	/**
	 * Implemented by AppsActivity, which mirrors the checks and recomputes the uninstall button.
	 */
	public interface OnSelectionChangedListener {
		void onSelectionChanged();
	}
}
