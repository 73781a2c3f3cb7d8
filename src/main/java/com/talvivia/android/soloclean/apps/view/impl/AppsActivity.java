/*
 * Hosts a three-tab pager of installed apps, sorted by install date, size and usage frequency, and
 * uninstalls the apps checked in them. The presenter feeds lists through showAppLists and
 * showFrequencyApps, which refill the activity's own list objects in place. Each tab's fragment
 * holds those same objects, so refreshFragment only has to tell a tab to redraw. Check boxes in
 * the tabs call back onSelectionChanged, which mirrors checks between the date and frequency lists
 * and enables the uninstall button. Once showContent registers the package listener, removals and
 * additions keep the lists in step. Below Lollipop only the date and size tabs exist.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.apps.presenter.AppsPresenter;
import com.talvivia.android.soloclean.apps.di.AppsModule;
import com.talvivia.android.soloclean.apps.di.DaggerAppsComponent;
import com.talvivia.android.soloclean.apps.view.AppsView;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.AccessibilityGuide;
import com.talvivia.android.soloclean.common.utils.AppListSorter;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.PackageChangeReceiver;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.storage.model.AppCountEvent;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class AppsActivity extends BaseActivity<AppsPresenter, AppsView> implements ViewPager.OnPageChangeListener, AppsView,
		UserAppsFragment.OnSelectionChangedListener, PackageChangeReceiver.OnPackageChangeListener {

	@BindView(R.id.apps_apps_tab_layout)
	TabLayout mAppsTabLayout;
	@BindView(R.id.apps_apps_view_pager)
	ViewPager mAppsViewPager;
	@BindView(R.id.apps_apps_uninstall)
	Button mUninstallBtn;
	@BindView(R.id.apps_apps_toolbar_layout)
	Toolbar mToolbar;
	@BindView(R.id.common_loading_center_pgb)
	CircularProgressView mLoading;
	@Inject
	PresenterProvider<AppsPresenter> presenterFactory;
	@BindView(R.id.apps_root_layout)
	View mRoot;
	/**
	 * Tab titles in pager order: the index is both the tab position and the fragment's sort mode
	 * (0 date, 1 size, 2 frequency), and the array's length is the page count.
	 */
	private int[] tabTitleIds = {R.string.apps_apps_date, R.string.apps_apps_size, R.string.apps_apps_frequency};
	private List<AppInfo> dateApps = new ArrayList<>();
	private List<AppInfo> sizeApps = new ArrayList<>();
	private List<AppInfo> frequencyApps = new ArrayList<>();
	/**
	 * Only handed to presenter.addPackage, along with the three shown lists.
	 */
	private List<AppInfo> uninstalledApps = new ArrayList<>();
	/**
	 * Set by the first showAppLists, so presenter.onAppsLoaded runs once, with the first lists
	 * only.
	 */
	private boolean initialized;
	/**
	 * Set when the frequency tab asks for its list before the presenter exists; showAppLists then
	 * sends the request.
	 */
	private boolean frequencyPending;
	/**
	 * The fragment fields stay null until the pager creates a tab through getItem, or until
	 * restoreTab binds a re-created one.
	 */
	private UserAppsFragment dateFragment;
	private UserAppsFragment sizeFragment;
	private UserAppsFragment frequencyFragment;
	/**
	 * Sets the uninstall button for the newly selected tab; the size tab is judged by the date
	 * list, as in onSelectionChanged.
	 */
	private ViewPager.OnPageChangeListener buttonStateListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
				case 1:
					mUninstallBtn.setEnabled(hasCheckedApp(dateApps));
					break;
				case 2:
					mUninstallBtn.setEnabled(hasCheckedApp(frequencyApps));
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	public static void start(Context context) {
		Intent intent = new Intent(context, AppsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Called by the frequency tab when its list is still empty. Before the presenter exists (a tab
	 * re-created with the activity starts first), the request waits for the first app lists.
	 */
	public void loadFrequencyApps() {
		if (presenter != null) {
			presenter.loadFrequencyApps();
		} else {
			frequencyPending = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toolbar must become the action bar before getSupportActionBar can return it for the
		// up button.
		setSupportActionBar(mToolbar);
		// The titles are trimmed to two before the adapter is set, so the pager has two pages and
		// the frequency tab with its usage-access prompt never appears below Lollipop.
		if (!SystemUtils.isLollipopOrLater()) {
			tabTitleIds = new int[]{R.string.apps_apps_date, R.string.apps_apps_size};
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			mToolbar.setTitle(getString(R.string.main_apps));
		}
		mAppsViewPager.addOnPageChangeListener(this);
		mUninstallBtn.setEnabled(false);
		AppsPagerAdapter pagerAdapter = new AppsPagerAdapter(getSupportFragmentManager());
		mAppsViewPager.setAdapter(pagerAdapter);
		mAppsTabLayout.setupWithViewPager(mAppsViewPager);
		// The pager stays hidden until the presenter calls showContent.
		mAppsViewPager.setVisibility(View.INVISIBLE);
		mAppsViewPager.addOnPageChangeListener(buttonStateListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the guide that UserAppsFragment.requestPermission shows over the usage access
		// settings, once the user is back on this screen.
		AccessibilityGuide.getInstance().dismiss(this.getApplicationContext());
	}

	@Override
	protected void injectComponent(AppComponent appComponent) {
		DaggerAppsComponent.builder()
				.appComponent(appComponent)
				.appsModule(new AppsModule())
				.build()
				.inject(this);
	}

	@Override
	protected PresenterProvider<AppsPresenter> getPresenterProvider() {
		return presenterFactory;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.apps_apps_activity;
	}

	/**
	 * Collects checked packages from the date list only; checks made on the frequency tab reach
	 * that list through the mirroring in onSelectionChanged. Each collected package gets its own
	 * uninstall call.
	 */
	@OnClick(R.id.apps_apps_uninstall)
	public void onUnInstallClick() {
		List<String> packages = new ArrayList<>();
		for (AppInfo app : dateApps) {
			if (app.isChecked()) {
				packages.add(app.getPackageName());
			}
		}
		for (String pkg : packages) {
			AppUtils.uninstallPackage(this, pkg);
		}
	}

	@Override
	public void showContent() {
		mAppsViewPager.setVisibility(View.VISIBLE);
		mUninstallBtn.setVisibility(View.VISIBLE);
		// Package removals and additions reach onPackageRemoved and onPackageAdded only after this
		// registration.
		presenter.registerPackageListener(this);
		// Only API 21 and 22 get the list-item background on the root and a white tab strip.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			mRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.common_list_item_normal));
			mAppsTabLayout.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void showAppLists(List<AppInfo> date, List<AppInfo> size) {
		// The lists are cleared and refilled rather than reassigned, because the tab fragments and
		// their adapters hold these very list objects and would never see a new one.
		sizeApps.clear();
		sizeApps.addAll(size);
		dateApps.clear();
		dateApps.addAll(date);
		if (!initialized) {
			initialized = true;
			presenter.onAppsLoaded(date);
		}
		// A frequency request that arrived before the presenter existed is sent now.
		if (frequencyPending) {
			frequencyPending = false;
			presenter.loadFrequencyApps();
		}
		// Only the date and size tabs change here; the frequency tab redraws through
		// showFrequencyApps.
		refreshFragment(0);
		refreshFragment(1);
	}

	@Override
	public void showFrequencyApps(List<AppInfo> frequency) {
		frequencyApps.clear();
		frequencyApps.addAll(frequency);
		refreshFragment(2);
	}

	@Override
	public void loadIcons(List<String> packageNames) {
		// When the icons are ready, only the visible tab redraws, since other tabs redraw on
		// selection through onPageSelected; then the app count is broadcast.
		presenter.loadIcons(packageNames, new IconCache.IconsReadyListener() {
			@Override
			public void onDataReady() {
				refreshFragment(mAppsViewPager.getCurrentItem());
				postAppCountEvent();
			}
		});
	}

	private void postAppCountEvent() {
		// Sends EventBus subscribers the date list's total size and its app count.
		EventBus.getDefault().post(new AppCountEvent(2, AppListSorter.getTotalSize(dateApps), dateApps.size()));
	}

	@Override
	public void onPackageRemoved(String packageName) {
		// Each list loses the first entry with that package name; the break right after remove
		// ends the loop before the for-each iterator would step over the changed list and fail.
		for (AppInfo app : dateApps) {
			if (app.getPackageName().equals(packageName)) {
				dateApps.remove(app);
				break;
			}
		}
		for (AppInfo app : sizeApps) {
			if (app.getPackageName().equals(packageName)) {
				sizeApps.remove(app);
				break;
			}
		}
		for (AppInfo app : frequencyApps) {
			if (app.getPackageName().equals(packageName)) {
				frequencyApps.remove(app);
				break;
			}
		}
		// The button state is recomputed, since the removed app may have been the only checked
		// one.
		onSelectionChanged();
		refreshFragment(mAppsViewPager.getCurrentItem());
		postAppCountEvent();
		// The trimmed date list is written back to the app details cache.
		AppUtils.saveAppDetailsCache(dateApps);
	}

	@Override
	public void onPackageAdded(String packageName) {
		presenter.addPackage(packageName, dateApps, sizeApps, frequencyApps, uninstalledApps);

	}

	@Override
	public void showLoading() {
		mLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		mLoading.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Redraws the tab the user moves to, so it shows check changes mirrored into it while it
		// was off-screen.
		refreshFragment(position);
	}

	/**
	 * Positions follow tabTitleIds. A tab whose fragment has not been created yet is skipped, and
	 * refreshList itself skips a tab that has no view.
	 */
	private void refreshFragment(int position) {
		switch (position) {
			case 0:
				if (dateFragment != null) {
					dateFragment.refreshList();
				}
				break;
			case 1:
				if (sizeFragment != null) {
					sizeFragment.refreshList();
				}
				break;
			case 2:
				if (frequencyFragment != null) {
					frequencyFragment.refreshList();
				}
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onSelectionChanged() {
		// Mirrors the check state between the date list and the frequency list
		boolean isAnyAppSelected = false;
		// Position 1, the size tab, is handled with the date list. The lookups use AppInfo's
		// equals. For example, checking an app on the date tab also checks the equal entry in the
		// frequency list and turns the button on; unchecking the last checked app turns it off.
		switch (mAppsViewPager.getCurrentItem()) {
			case 0:
			case 1:
				for (AppInfo app : dateApps) {
					if (app.isChecked()) {
						isAnyAppSelected = true;
					}
					if (frequencyApps.contains(app)) {
						frequencyApps.get(frequencyApps.indexOf(app)).setChecked(app.isChecked());
					}
				}
				break;
			case 2:
				for (AppInfo app : frequencyApps) {
					if (app.isChecked()) {
						isAnyAppSelected = true;
					}
					if (dateApps.contains(app)) {
						dateApps.get(dateApps.indexOf(app)).setChecked(app.isChecked());
					}
				}
				break;
			default:
				break;
		}
		mUninstallBtn.setEnabled(isAnyAppSelected);
	}

	/**
	 * Binds a tab that the system re-created after a rotation or a process restore, as getItem
	 * does for a new one (the pager does not call getItem for it), and returns its list.
	 */
	List<AppInfo> restoreTab(UserAppsFragment fragment, int position) {
		fragment.setSelectionListener(this);
		switch (position) {
			case 0:
				dateFragment = fragment;
				return dateApps;
			case 1:
				sizeFragment = fragment;
				return sizeApps;
			default:
				frequencyFragment = fragment;
				return frequencyApps;
		}
	}

	/**
	 * Returns false for an empty list and stops at the first checked app.
	 */
	private boolean hasCheckedApp(List<AppInfo> apps) {
		boolean result = false;
		for (AppInfo app : apps) {
			if (app.isChecked()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * An exception from back navigation is reported to the crash reporter, preceded by a marker
	 * exception naming this class, and the screen stays open instead of the app crashing.
	 */
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
		} catch (Exception e) {
			CrashReport.postCatchedException(new Exception(getClass().getName() + "onBackPressed())"));
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Builds each tab with the activity's own list and the tab position as its sort mode, and
	 * records the fragment so refreshFragment can reach it. Tabs that the system re-creates come
	 * back through restoreTab instead.
	 */
	private class AppsPagerAdapter extends FragmentStatePagerAdapter {

		public AppsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0:
					dateFragment = UserAppsFragment.newInstance(dateApps, 0);
					fragment = dateFragment;
					// The listener is a plain field and is not kept in the fragment's arguments,
					// which is why restoreTab sets it again for a re-created tab.
					dateFragment.setSelectionListener(AppsActivity.this);
					break;
				case 1:
					sizeFragment = UserAppsFragment.newInstance(sizeApps, 1);
					fragment = sizeFragment;
					sizeFragment.setSelectionListener(AppsActivity.this);
					break;
				case 2:
					frequencyFragment = UserAppsFragment.newInstance(frequencyApps, 2);
					fragment = frequencyFragment;
					frequencyFragment.setSelectionListener(AppsActivity.this);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Two or three pages, depending on the trim in onCreate.
			return tabTitleIds.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(tabTitleIds[position]);
		}
	}

}
