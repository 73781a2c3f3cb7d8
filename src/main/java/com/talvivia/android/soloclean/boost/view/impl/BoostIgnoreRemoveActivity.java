/*
 * Lists ignored items for either the clean or the boost feature, selected by an intent extra.
 * onResume asks the presenter to load when the screen first resumes or after an IgnoreChangeEvent
 * has been received; showJunks then replaces the list contents. Each row's remove button calls
 * presenter.removeIgnore, drops the row, updates the empty layout and posts an IgnoreChangeEvent.
 * In boost mode a menu item opens BoostIgnoreAddActivity.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.boost.event.IgnoreChangeEvent;
import com.talvivia.android.soloclean.boost.di.IgnoreRemoveComponent;
import com.talvivia.android.soloclean.boost.di.IgnoreRemoveModule;
import com.talvivia.android.soloclean.boost.presenter.IgnoreRemovePresenter;
import com.talvivia.android.soloclean.boost.view.IgnoreRemoveView;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class BoostIgnoreRemoveActivity extends BaseActivity<IgnoreRemovePresenter, IgnoreRemoveView>
		implements IgnoreRemoveView {

	/**
	 * true selects clean mode; the extra key must match the one read in initViews.
	 */
	public static void start(Context context, boolean cleanOrBoost) {
	Intent intent = new Intent(context, BoostIgnoreRemoveActivity.class);
	intent.putExtra("EXTRA_CLEAN_OR_BOOST", cleanOrBoost);
	context.startActivity(intent);
	}

	@Inject PresenterProvider<IgnoreRemovePresenter> presenterProvider;

	@BindView(R.id.boost_ignore_remove_recycler) RecyclerView mRecyclerView;
	@BindView(R.id.common_toolbar) Toolbar mToolbar;
	@BindView(R.id.common_empty_layout) LinearLayout mEmptyLayout;
	@BindView(R.id.common_empty_tips_text_view) TextView mEmptyTips;
	@BindView(R.id.common_loading_center_pgb) CircularProgressView mLoading;

	/**
	 * Read once in initViews and passed to loadIgnores and removeIgnore; it also picks the title,
	 * whether the add menu appears and whether showLoading sets the tip text.
	 */
	private boolean cleanMode;
	/**
	 * Created in initViews and handed to the adapter; showJunks refills it in place rather than
	 * replacing it.
	 */
	private List<BaseJunk> junks;

	private CommonAdapter adapter;
	/**
	 * True until the first onResume, which guarantees one initial load.
	 */
	private boolean needsLoad = true;
	/**
	 * Set by onIgnoresChange and consumed by onResume.
	 */
	private boolean ignoresChanged = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	@Override protected void onResume() {
		super.onResume();
		// Not in onStart: on the first start the presenter is delivered only after onStart.
		// Flags are reset before loading, so an event arriving during the load triggers another
		// load on the next onResume. Returning from BoostIgnoreAddActivity reloads only if an event
		// was received.
		if (needsLoad || ignoresChanged) {
			needsLoad = false;
			ignoresChanged = false;
			presenter.loadIgnores(cleanMode);
		}
	}

	private void initViews() {
		// A missing extra defaults to clean mode.
		cleanMode = getIntent().getBooleanExtra("EXTRA_CLEAN_OR_BOOST", true);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			setTitle(cleanMode? R.string.clean_toolbar_title : R.string.boost_title);
		}

		junks = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CommonAdapter<BaseJunk>(this, R.layout.boost_ignore_list_remove_item, junks) {

			@Override protected void convert(final ViewHolder holder, final BaseJunk junk, int position) {

				holder.setText(R.id.boost_ignore_list_app_name_txt, junk.getName());

				holder.setImageDrawable(R.id.boost_ignore_list_remove_app_icon_img, junk.getIcon());

				holder.setOnClickListener(R.id.boost_ignore_list_remove_app_img, new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Taps before the presenter is available are ignored.
						if (presenter != null) {
							presenter.removeIgnore(junk.getPackageName(), cleanMode);
							mDatas.remove(junk);
							adapter.notifyDataSetChanged();
							// For example, removing the only remaining row leaves size 0, so the
							// empty layout is shown.
							mEmptyLayout.setVisibility(mDatas.size() <= 0 ? View.VISIBLE : View.GONE);
							// This screen posts the event too, so receiving its own events makes
							// it reload on its next onResume.
							EventBus.getDefault().post(new IgnoreChangeEvent(junk.getPackageName(), "remove"));
						}
					}
				});
			}
		};

		mRecyclerView.setAdapter(adapter);
	}

	@Override protected void injectComponent(AppComponent appComponent) {
		// Unlike the add screen, the module here receives this activity.
		IgnoreRemoveComponent.builder().appComponent(appComponent).ignoreRemoveModule(new IgnoreRemoveModule(this)).build().inject(this);
	}

	@Override protected PresenterProvider<IgnoreRemovePresenter> getPresenterProvider() {
		return presenterProvider;
	}

	@Override protected int getLayoutId() {
		return R.layout.boost_ignore_remove_activity;
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// The add menu exists only in boost mode, so the add screen cannot be opened from clean
		// mode.
		if (!cleanMode) {
			getMenuInflater().inflate(R.menu.boost_ingore_add_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Both handled cases still fall through to the superclass call below.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.boost_menu_ignore_add:
				BoostIgnoreAddActivity.start(this);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void showJunks(List<BaseJunk> junks) {
		// A null list changes nothing: the old rows and the empty layout's state stay as they
		// were. An empty list clears the rows and shows the empty layout.
		if (junks != null) {
			this.junks.clear();
			this.junks.addAll(junks);
			adapter.notifyDataSetChanged();
			mEmptyLayout.setVisibility(this.junks.size() <= 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override public void showLoading() {
		mLoading.setVisibility(View.VISIBLE);
		// In clean mode the tip text is left unchanged.
		if (!cleanMode) {
			mEmptyTips.setText(getString(R.string.common_empty_tips_add));
		}
	}

	/**
	 * Leaves the empty layout alone; showJunks decides that.
	 */
	@Override public void hideLoading() {
		mLoading.setVisibility(View.GONE);
	}

	@Subscribe
	public void onIgnoresChange(IgnoreChangeEvent event) {
		// Only flags the list; the reload itself happens in onResume.
		this.ignoresChanged = true;
	}
}
