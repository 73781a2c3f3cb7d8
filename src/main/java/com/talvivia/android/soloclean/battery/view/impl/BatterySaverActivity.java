/*
 * Runs the battery saver screen. When AppSettings reports saving is due, it binds BoostService,
 * loads hidden apps, scans processes, keeps the filtered list in displayItems with icons, and
 * shows a three-column grid where each app carries a random save estimate and the checked total
 * drives the start button. Start hands the checked apps to the hibernate view and boosts
 * displayItems; per-app callbacks add to hibernatingTime, and the final callback records the time
 * and plays the result animations. Otherwise it goes straight to the optimal result. Both paths
 * end by fading out the hibernating layout and showing the guide view.
 */
package com.talvivia.android.soloclean.battery.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.boostlibrary.boost.BoostEvents;
import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.model.BoostResult;
import com.talvivia.android.boostlibrary.utils.BoostUtils;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.battery.adapter.BatterySaverAdapter;
import com.talvivia.android.soloclean.battery.adapter.BatterySaverItemDelegate;
import com.talvivia.android.soloclean.battery.di.BatterySaverModule;
import com.talvivia.android.soloclean.battery.di.DaggerBatterySaverComponent;
import com.talvivia.android.soloclean.battery.presenter.BatteryPresenter;
import com.talvivia.android.soloclean.battery.utils.RandomDelay;
import com.talvivia.android.soloclean.battery.widget.BatterySaverHibernateView;
import com.talvivia.android.soloclean.battery.widget.BatterySaverItemDecoration;
import com.talvivia.android.soloclean.battery.widget.BatterySaverScanView;
import com.talvivia.android.soloclean.boost.transition.AppListLoader;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.DateUtils;
import com.talvivia.android.soloclean.common.widget.CommonResultImgLayout;
import com.talvivia.android.soloclean.common.widget.WaveView;
import com.talvivia.android.soloclean.settings.util.BatteryLockHelper;
import com.talvivia.android.soloclean.settings.widget.Toggle;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class BatterySaverActivity extends BaseActivity<BatteryPresenter, Object>
        implements BoostEvents.BoostEventListener, ProcessCallbacks.ProcessListener,
        BatterySaverItemDelegate.ItemClickListener, BatterySaverItemDelegate.SelectionChangedListener,
        BatterySaverHibernateView.HibernateCallback, IconCache.IconsReadyListener {

    @BindView(R.id.common_toolbar) Toolbar mToolbar;
    @BindView(R.id.battery_saver_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.battery_saver_time_txt) TextView mTimeTxt;
    @BindView(R.id.battery_saver_unit_txt) TextView mUnitTxt;
    @BindView(R.id.battery_saver_loading_layout) View mLoading;
    @BindView(R.id.battery_saver_scan_view) BatterySaverScanView mScanView;
    @BindView(R.id.battery_saver_start_btn) Button mBatteryBtn;
    @BindView(R.id.battery_saver_locker_switch) Toggle mLockerToggle;
    @BindView(R.id.common_custom_title_layout) View mCustomTitle;
    @BindView(R.id.common_custom_title_txt) TextView mCustomTitleTxt;
    @BindView(R.id.common_toolbar_title_txt) TextView mTitleTxt;
    @BindView(R.id.battery_saver_hibernating_layout_root) View mHibernatingRoot;
    @BindView(R.id.battery_saver_hibernating_view) BatterySaverHibernateView mHibernatingView;
    @BindView(R.id.battery_saver_hibernate_progress_txt) TextView mHibernatingProgressTxt;
    @BindView(R.id.battery_saver_hibernating_time_txt) TextView mHibernatingTimeTxt;
    @BindView(R.id.battery_saver_hibernating_unit_txt) TextView mHibernatingUnitTxt;
    @BindView(R.id.battery_saver_hibernating_result_img_layout) View mResultImgLayout;
    @BindView(R.id.battery_saver_hibernating_times_txt) View mResultData;
    @BindView(R.id.battery_saver_hibernating_optimal_txt) TextView mOptimalTxt;
    @BindView(R.id.battery_saver_hibernating_layout) View mHibernatingLayout;
    @BindView(R.id.common_result_page_guideview) ResultGuideView mGuideView;
    @BindView(R.id.battery_saver_hibernating_waveview) WaveView mWaveView;
    @BindView(R.id.battery_saver_hibernating_size_layout) View mSizeLayout;

    /**
     * Kept in fields so onDestroy can cancel either set if it is still running.
     */
    private AnimatorSet hibernateAnimator;
    private AnimatorSet layoutAnimator;

    /**
     * Set when the result slide-in ends; until then an ad click does not hide the hibernating
     * layout.
     */
    private boolean animationDone;
    /**
     * Running sum, in seconds, of the save times of apps reported hibernated so far; it is never
     * reset in this class.
     */
    private long hibernatingTime;

    @Inject PresenterProvider<BatteryPresenter> presenterProvider;

    /**
     * Wraps BatterySaverAdapter to add a header row; it is only created when displayItems is not
     * empty.
     */
    private HeaderAndFooterWrapper<BoostAppInfo> adapter;
    /**
     * Raw scan result; displayItems is the filtered subset that the grid, totals, hibernation and
     * boost all read, and both references are replaced in onProcessesLoaded.
     */
    private List<BoostAppInfo> appItems = new ArrayList<>();
    private List<BoostAppInfo> displayItems = new ArrayList<>();

    /**
     * Null until the service connects and again after a disconnect; onProcessesLoaded and
     * onHibernating call it directly, so they rely on being reached while bound.
     */
    private BoostService boostService;
    /**
     * Created only in setupToolbar next to bindService, so a non-null value also tells onDestroy
     * that the service was bound and must be unbound.
     */
    private IconCache iconCache;

    /**
     * Scanning starts only after the service connects, because startScan needs the bound service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is the service's LocalBinder, which hands back a direct reference to the
            // service object.
            boostService = ((BoostService.LocalBinder) service).getService();
            boostService.setCpuMode(true);
            // The hidden app list arrives through a callback, so the scan starts from there and
            // its results come back to this activity's callbacks such as onProcessesLoaded.
            AppListLoader.loadApps(new AppListLoader.AppListCallback() {
                @Override
                public void onAppsLoaded(List<String> hiddenApps) {
                    boostService.startScan(BatterySaverActivity.this, hiddenApps);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onDestroy skips release for a lost service; it still unbinds.
            boostService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the result guide view each time the screen returns to the foreground.
        if (mGuideView != null) {
            mGuideView.refresh();
        }
    }

    private void setupViews() {
        // Due: scan and offer hibernation. Not due: skip the scan, leave the service unbound and
        // iconCache null, and show the optimal result at once.
        if (AppSettings.getInstance().isBatterySaveDue()) {
            setupToolbar();
        } else {
            showOptimalState();
        }
        mCustomTitle.setVisibility(View.VISIBLE);
        mCustomTitleTxt.setText(R.string.battery_saver_title);
        // An ad click hides the hibernating layout only once animationDone is set, that is, after
        // the result slide-in has ended.
        mGuideView.setOnInterstitialAdClickListener(new ResultGuideView.OnInterstitialAdClickListener() {
            @Override public void onAdClicked() {
                if (animationDone) {
                    hideHibernatingLayout();
                }
            }

            @Override public void onAdClosed() {

            }
        });
        mGuideView.loadAd("YOUR_AD_PLACEMENT_ID");

        onViewsInitialized();
    }

    private void setupToolbar() {
        // The scan view animation starts here and is stopped in onDataReady or onDestroy.
        mScanView.startScan();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is shown in the custom toolbar TextView instead of the action bar's own
            // title.
            actionBar.setDisplayShowTitleEnabled(false);
            mTitleTxt.setText(getString(R.string.battery_saver_title));
        }
        Intent intent = new Intent(this, BoostService.class);
        // BIND_AUTO_CREATE creates the service if needed; work continues in serviceConnection once
        // it connects.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        iconCache = new IconCache(getApplicationContext());
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        // Builds the screen's Dagger component on top of the app component and injects
        // presenterProvider.
        DaggerBatterySaverComponent.builder().appComponent(appComponent).batterySaverModule(new BatterySaverModule()).build().inject(this);
    }

    @Override protected PresenterProvider<BatteryPresenter> getPresenterProvider() {
        return presenterProvider;
    }

    @Override protected int getLayoutId() {
        return R.layout.battery_saver_activity;
    }

    @OnClick(R.id.common_toolbar_back_img)
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops the scan view, releases and unbinds the service, releases the ad, stops
        // the wave, cancels both animator sets and stops hibernating; each step is guarded because
        // the optimal path never creates some of these.
        if (mScanView != null && mScanView.isScanning()) {
            mScanView.stopScan();
        }
        // Released only while still connected, since onServiceDisconnected nulls the field.
        if (boostService != null) {
            boostService.release();
        }
        // iconCache is made together with the binding in setupToolbar.
        if (iconCache != null) {
            unbindService(serviceConnection);
        }
        if (mGuideView != null) {
            mGuideView.releaseAd();
        }
        if (mWaveView != null && mWaveView.isRunning()) {
            mWaveView.removeCallbacks(null);
            mWaveView.stop();
        }
        if (hibernateAnimator != null && hibernateAnimator.isRunning()) {
            hibernateAnimator.cancel();
        }
        if (layoutAnimator != null && layoutAnimator.isRunning()) {
            layoutAnimator.cancel();
        }
        if (mHibernatingView != null && mHibernatingView.isHibernating()) {
            mHibernatingView.stopHibernating();
        }
    }

    /**
     * The scan result replaces appItems, the service filters it into displayItems, and icons for
     * those packages are loaded with this activity as the IconsReadyListener.
     */
    @Override
    public void onProcessesLoaded(List<BoostAppInfo> items) {
        appItems = items;
        displayItems = boostService.filterApps(appItems);
        iconCache.loadIcons(BoostUtils.getPackageNames(displayItems), this);
    }

    @Override public void onProgressUpdate(int progress, int total, String packages) {

    }

    @Override
    public void onDataReady() {
        // Leaves the scanning state: the start button appears and the loading view and custom
        // title hide.
        mScanView.stopScan();
        mBatteryBtn.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mCustomTitle.setVisibility(View.GONE);

        // An empty filtered list shows the optimal result instead of a grid.
        if (!displayItems.isEmpty()) {
            // Save times are drawn once, before the adapter is built, so the totals and the
            // hibernation count read the same values.
            assignSaveTimes();
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            mRecyclerView.setLayoutManager(manager);
            // This activity serves as the context and as both the item click and selection
            // listeners.
            adapter = new HeaderAndFooterWrapper<>(new BatterySaverAdapter(this, displayItems, this, this));
            // The locker toggle starts checked; onHibernating reads it to decide whether to set
            // the battery lock.
            mLockerToggle.setChecked(true);
            mLockerToggle.setOncheckListener(new Toggle.OnToggleCheckListener() {
                @Override
                public void onCheckedChanged(Toggle toggle, boolean isChecked) {
                }
            });
            // The header row sits ahead of the app items in the wrapper.
            adapter.addHeaderView(View.inflate(this, R.layout.battery_saver_list_title, null));
            mRecyclerView.addItemDecoration(new BatterySaverItemDecoration(this));
            mRecyclerView.setAdapter(adapter);
            // Sets the first total from whichever items are already checked.
            updateTotalTime();
        } else {
            showOptimalState();
        }
    }

    private void assignSaveTimes() {
        for (BoostAppInfo appInfo : displayItems) {
            appInfo.setSaveTime(RandomDelay.randomDelaySeconds());
        }
    }

    /**
     * Sums the save seconds of checked apps only; for example, checked apps at 300 and 480 give
     * 780 seconds and enable the button, while nothing checked gives 0 and a disabled button, so
     * onHibernating cannot be clicked.
     */
    private void updateTotalTime() {
        long time = 0;
        for (BoostAppInfo appInfo : displayItems) {
            if (appInfo.isChecked()) {
                time += appInfo.getSaveTime();
            }
        }
        mBatteryBtn.setEnabled(time > 0);
        setTimeText(time, mTimeTxt);
    }

    private void setTimeText(long timeSeconds, TextView textView) {
        // Formatting the seconds for display is left to DateUtils.toMinutes.
        textView.setText(DateUtils.toMinutes(timeSeconds));
    }

    /**
     * Used when saving is not due and when the scan finds nothing: it hides the hibernate
     * animation and shows the optimal text at alpha 0 so the result animation can fade it in.
     */
    private void showOptimalState() {
        mLoading.setVisibility(View.GONE);
        mHibernatingRoot.setVisibility(View.VISIBLE);
        mHibernatingView.setVisibility(View.GONE);
        mOptimalTxt.setVisibility(View.VISIBLE);
        mOptimalTxt.setAlpha(0f);
        // Posting waits for the root to be laid out, because the animations later read view sizes
        // (the mSizeLayout width and the mResultImgLayout height).
        mHibernatingRoot.post(new Runnable() {
            @Override
            public void run() {
                playResultAnimation(true);
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        // Re-totals whenever a check changes in the grid.
        updateTotalTime();
    }

    @Override
    public void onItemClicked(BoostAppInfo clickedItem) {

    }

    @OnClick(R.id.battery_saver_start_btn)
    public void onHibernating() {
        mCustomTitle.setVisibility(View.VISIBLE);
        mBatteryBtn.setVisibility(View.GONE);
        mHibernatingRoot.setVisibility(View.VISIBLE);
        mHibernatingView.setHibernateItems(collectHibernatable());
        mHibernatingView.setBatterySaverHibernateCallback(this);
        mHibernatingView.startHibernating();
        boostService.boost(this, displayItems, null);
        if (mLockerToggle.isChecked()) {
            BatteryLockHelper.setBatteryLock(getApplicationContext(), true);
        }
    }

    /**
     * Returns a new list that keeps the order of displayItems.
     */
    private List<BoostAppInfo> collectHibernatable() {
        List<BoostAppInfo> items = new ArrayList<>();
        for (BoostAppInfo appInfo : displayItems) {
            if (appInfo.isChecked()) {
                items.add(appInfo);
            }
        }
        return items;
    }

    @Override
    public void onBoostFinished() {

    }

    @Override
    public void onBoostResult(BoostResult boostResult) {

    }

    @Override
    public void onAllHibernated() {
        // Records the finish time in epoch milliseconds before the result animation plays.
        AppSettings.getInstance().setBatterySaveTime(System.currentTimeMillis());
        playResultAnimation(false);
    }

    @Override
    public void onItemHibernated(String packageName, int progress, int total, String appName) {
        // Apps are matched by package, and only the first match is counted.
        for (BoostAppInfo appInfo : displayItems) {
            if (appInfo.getPackageName().equals(packageName)) {
                // Each matched app adds its save time; apps of 300 and 420 seconds reported in
                // turn show 300, then 720.
                hibernatingTime += appInfo.getSaveTime();
                setTimeText(hibernatingTime, mHibernatingTimeTxt);
                break;
            }
        }
        mResultData.setVisibility(View.VISIBLE);
        // Progress is shown plus one: progress 0 with total 5 is formatted as 1 and 5.
        mHibernatingProgressTxt.setText(getString(R.string.battery_saver_hibernating_progress, progress + 1, total, appName));
    }

    /**
     * With isOptimized true (optimal path), the result image and the optimal text scale and fade
     * in together over 1000 ms. With false (after hibernation), the hibernate view shrinks and
     * fades over 1000 ms while the result image starts at 700 ms, so the set lasts 1700 ms.
     */
    public void playResultAnimation(final boolean isOptimized) {
        // Stopped on both paths so no hibernate animation runs under the result.
        mHibernatingView.stopHibernating();
        mHibernatingView.hideCropView();
        hibernateAnimator = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(mHibernatingView, "scaleX", 1f, 0.2f);
        scaleX1.setDuration(1000);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(mHibernatingView, "scaleY", 1f, 0.2f);
        scaleY1.setDuration(1000);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(mHibernatingView, "alpha", 1f, 0f);
        alpha1.setDuration(1000);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mResultImgLayout, "scaleX", 0f, 1f);
        scaleX2.setDuration(1000);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mResultImgLayout, "scaleY", 0f, 1f);
        scaleY2.setDuration(1000);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mResultImgLayout, "alpha", 0f, 1f);
        alpha2.setDuration(1000);
        if (isOptimized) {
            ObjectAnimator alpha3 = ObjectAnimator.ofFloat(mOptimalTxt, "alpha", 0f, 1f);
            alpha3.setDuration(1000);
            hibernateAnimator.playTogether(scaleX2, scaleY2, alpha2, alpha3);
        } else {
            scaleX2.setStartDelay(700);
            scaleY2.setStartDelay(700);
            alpha2.setStartDelay(700);
            hibernateAnimator.playTogether(scaleX1, scaleY1, alpha1, scaleX2, scaleY2, alpha2);
        }
        hibernateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The result image is made visible as the set starts, since it begins at scale 0
                // and alpha 0.
                mResultImgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The wave ring's radius comes from the size layout width; a width of 420 px gives
                // 200 px.
                mWaveView.setInitialRadius(mSizeLayout.getWidth() / 2.1f);
                mWaveView.setDuration(5000);
                mWaveView.setStyle(Paint.Style.FILL);
                mWaveView.setColor(Color.parseColor("#59FFFFFF"));
                mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
                mWaveView.setAlpha(0.5f);
                mWaveView.start();
                // The faded-in view matches the path: the optimal text, or the hibernation result
                // data.
                AnimatorSet slideSet = playLayoutAnimation(isOptimized ? mOptimalTxt : mResultData);
                slideSet.start();
            }
        });
        hibernateAnimator.start();
    }
    /**
     * Slides mHibernatingLayout up by 30% of the result image height (300 px tall gives -90 px)
     * while fading targetView in, over 800 ms after a 500 ms delay with deceleration; at the end
     * it sets animationDone, plays the star animation and hides the hibernating layout.
     */
    private AnimatorSet playLayoutAnimation(final View targetView) {
        layoutAnimator = new AnimatorSet();
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(mHibernatingLayout, "translationY", -mResultImgLayout.getHeight() * 0.3f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
        layoutAnimator.setDuration(800);
        layoutAnimator.setStartDelay(500);
        layoutAnimator.setInterpolator(new DecelerateInterpolator());
        layoutAnimator.playTogether(slideAnimator, alphaAnimator);
        layoutAnimator.start();
        layoutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationDone = true;
                // The layout must contain a CommonResultImgLayout with this id, or the cast or
                // call fails.
                CommonResultImgLayout resultImg = (CommonResultImgLayout) mHibernatingLayout.findViewById(R.id.battery_saver_hibernating_result_img);
                resultImg.playStarAnimation();
                hideHibernatingLayout();
            }
        });
        return layoutAnimator;
    }
    private void hideHibernatingLayout() {
        // Fades the hibernating layout out over 500 ms after a 500 ms delay; only when that ends
        // is the guide view shown with a refreshed ad and the layout removed.
        mHibernatingLayout.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mGuideView.refreshAndShowAd();
                mGuideView.setVisibility(View.VISIBLE);
                mHibernatingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setStartDelay(500).start();
    }

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass a context that can start an activity
        // directly, such as an Activity.
        Intent starter = new Intent(context, BatterySaverActivity.class);
        context.startActivity(starter);
    }
}
