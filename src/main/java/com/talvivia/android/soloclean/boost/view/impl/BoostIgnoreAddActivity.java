/*
 * Lists apps and lets the user add each one to the ignore list. Through IgnoreAddView, showApps
 * appends to the backing list and asks IconCache for icons; the IconsReadyListener callback
 * onDataReady then hides the spinner and refreshes the rows. Tapping a row's add button calls
 * presenter.addIgnore, removes the row and posts an IgnoreChangeEvent with "add" on the default
 * EventBus.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.boost.event.IgnoreChangeEvent;
import com.talvivia.android.soloclean.boost.di.IgnoreAddComponent;
import com.talvivia.android.soloclean.boost.di.IgnoreAddModule;
import com.talvivia.android.soloclean.boost.presenter.IgnoreAddPresenter;
import com.talvivia.android.soloclean.boost.view.IgnoreAddView;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public final class BoostIgnoreAddActivity extends BaseActivity<IgnoreAddPresenter, IgnoreAddView>
		implements IgnoreAddView, IconCache.IconsReadyListener {

	/**
	 * Launches with a plain intent carrying no extras.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, BoostIgnoreAddActivity.class));
	}

	/**
	 * Filled by injectComponent and handed to the base class through getPresenterProvider.
	 */
	@Inject PresenterProvider<IgnoreAddPresenter> presenterProvider;

	@BindView(R.id.boost_ignore_add_recycler) RecyclerView mRecyclerView;
	@BindView(R.id.common_toolbar) Toolbar mToolbar;
	@BindView(R.id.common_empty_layout) View mEmpty;
	@BindView(R.id.common_empty_tips_text_view) TextView mEmptyTips;
	@BindView(R.id.common_loading_center_pgb) View mLoading;

	/**
	 * Given to the adapter as its data; showApps appends to it and never clears it.
	 */
	private List<AppInfo> apps = new ArrayList<>();

	/**
	 * Supplies icon file paths to convert and loads icons for the package names collected in
	 * showApps.
	 */
	private IconCache iconCache = new IconCache(SoloCleanApplication.getInstance());
  private CommonAdapter adapter;

  /**
   * initViews uses the bound fields, so it must come after super.onCreate, which has to have bound
   * them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The title is set only when an action bar exists.
			setTitle(getString(R.string.boost_add_ignore));
		}

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// convert runs for each row shown, including rows reused for another app, so everything it
		// sets is set again on every bind.
		adapter = new CommonAdapter<AppInfo>(this, R.layout.boost_ignore_list_add_item, apps) {

			@Override protected void convert(ViewHolder holder, final AppInfo appInfo, int position) {

				holder.setText(R.id.boost_ignore_list_add_app_name_txt, appInfo.getAppName());

				// An icon is shown only when the cached path points to an existing file; otherwise
				// the image view is cleared, so a reused row drops the previous app's icon.
				String path = iconCache.getIconPath(appInfo.getPackageName());
				SimpleDraweeView view = holder.getView(R.id.boost_ignore_list_add_app_icon_img);
				File file = new File(path);
				if (file.isFile() && file.exists()) {
					view.setImageURI(Uri.fromFile(file));
				} else {
					view.setImageURI((Uri) null);
				}

				// The listener is replaced on every bind, so a reused row acts on the app it
				// currently shows.
				holder.setOnClickListener(R.id.boost_ignore_list_add_img, new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Order: persist through the presenter, drop the row, show the empty
						// layout once mDatas is empty, refresh, then notify other screens.
						presenter.addIgnore(appInfo.getPackageName());
						mDatas.remove(appInfo);
						if (mDatas.isEmpty()) {
							showEmpty();
						}
						adapter.notifyDataSetChanged();
						EventBus.getDefault().post(new IgnoreChangeEvent(appInfo.getPackageName(), "add"));
					}
				});

			}
		};

		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * A new component and IgnoreAddModule are built per call, injecting presenterProvider.
	 */
	@Override protected void injectComponent(AppComponent appComponent) {
		IgnoreAddComponent.builder().appComponent(appComponent).ignoreAddModule(new IgnoreAddModule()).build().inject(this);
	}

	@Override protected PresenterProvider<IgnoreAddPresenter> getPresenterProvider() {
		return presenterProvider;
	}

	@Override protected int getLayoutId() {
		return R.layout.boost_ignore_add_activity;
	}

	@Override
	public void showApps(List<AppInfo> list) {
		// Appends; earlier entries are kept. The adapter is not refreshed here but in
		// onDataReady.
		apps.addAll(list);

		//Show icons
		List<String> packages = new ArrayList<>();
		// Only the newly delivered items are collected, so icons are requested just for this
		// batch.
		for (AppInfo item : list) {
			packages.add(item.getPackageName());
		}

		iconCache.loadIcons(packages, this);
	}

	@Override public void showLoading() { mLoading.setVisibility(View.VISIBLE); }

	/**
	 * Not part of IgnoreAddView; only onDataReady calls it here.
	 */
	public void hideLoading() { mLoading.setVisibility(View.GONE); }

	/**
	 * Only ever shows the empty layout; nothing in this class hides it again.
	 */
	@Override
	public void showEmpty() { mEmpty.setVisibility(View.VISIBLE); }

	/**
	 * Refreshing here and not in showApps means new rows appear only once the icon load reports
	 * back.
	 */
	@Override
	public void onDataReady() {
		hideLoading();
		adapter.notifyDataSetChanged();
	}
}
