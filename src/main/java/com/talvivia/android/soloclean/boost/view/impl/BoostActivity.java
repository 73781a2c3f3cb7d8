/*
 * Runs the memory-boost screen: it measures memory use, scans running apps through a bound
 * BoostService, lists them by size so the user can select or ignore them, then boosts them and
 * plays result animations. Control goes from init, which either skips straight to the result page
 * or binds the service, to serviceConnection, which loads package names and starts the scan.
 * onProcessesLoaded and onDataReady then fill displayList and the adapter. The boost button
 * (doBoost) or a per-app clean (onClean) calls startBoost, and the service reports back through
 * onBoostResult for each app and onBoostFinished at the end. Flags such as skipScan,
 * singleAppBoost and boostInProgress are shared by these callbacks and choose which path runs. The
 * result-page view fields stay null until initResultLayout or inflateBoostingLayout runs.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.talvivia.android.boostlibrary.boost.BoostEvents;
import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.boostlibrary.deepboost.DeepBoostCallbacks;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.model.BoostResult;
import com.talvivia.android.boostlibrary.utils.AccessibilityHelper;
import com.talvivia.android.boostlibrary.utils.BoostUtils;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.boost.adapter.BoostAppAdapter;
import com.talvivia.android.soloclean.boost.adapter.BoostResultHelper;
import com.talvivia.android.soloclean.boost.di.BoostComponent;
import com.talvivia.android.soloclean.boost.di.BoostModule;
import com.talvivia.android.soloclean.boost.event.IgnoreChangeEvent;
import com.talvivia.android.soloclean.boost.presenter.BoostPresenter;
import com.talvivia.android.soloclean.boost.transition.AppListLoader;
import com.talvivia.android.soloclean.boost.transition.TransitionAnimator;
import com.talvivia.android.soloclean.boost.widget.BoostAnimView;
import com.talvivia.android.soloclean.boost.widget.FlipLayout;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.utils.AccessibilityGuide;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.DialogUtils;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.PermissionChecker;
import com.talvivia.android.soloclean.common.utils.ResourceMappers;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.utils.SizeFormatUtils;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.common.utils.ViewUtils;
import com.talvivia.android.soloclean.common.widget.CommonResultImgLayout;
import com.talvivia.android.soloclean.common.widget.WaveView;
import com.talvivia.android.soloclean.settings.widget.Toggle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public final class BoostActivity
        extends BaseActivity<BoostPresenter, Object> implements BoostEvents.BoostEventListener,
        ProcessCallbacks.ProcessListener,
        DeepBoostCallbacks.DeepBoostStartListener,
        DeepBoostCallbacks.DeepBoostStopListener,
        BoostResultHelper.BoostResultListener,
        BoostResultHelper.BoostActionListener,
        ResultGuideView.OnInterstitialAdClickListener,
        IconCache.IconsReadyListener,
        DialogUtils.AccessibilityCancelListener,
        DialogUtils.IgnoreToggleListener,
        DialogUtils.CleanListener {

    /**
     * Filled by injectComponent and handed to BaseActivity through getPresenterProvider.
     */
    @Inject
    PresenterProvider<BoostPresenter> presenterProvider;
    /**
     * Runs the background colour transitions and pulses in showScanningState and
     * animateBackground; pulses are given the activity's handler.
     */
    @Inject
    TransitionAnimator transitionAnimator;
    /**
     * Counts the memory percentage and the freed size up on screen; onDataReady cancels its
     * running animation when the scan ends.
     */
    @Inject
    AnimationHelper animationHelper;

    /**
     * Bound from the activity layout, but inflateBoostingLayout reassigns it to the title inside
     * the inflated boosting layout, so later uses reach that view instead.
     */
    @BindView(R.id.common_custom_title_layout)
    View mCustomTitleLayout;
    @BindView(R.id.common_toolbar_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.common_collapsing_unit_textview)
    TextView mSizeUnitTxt;
    @BindView(R.id.common_collapsing_size_textview)
    TextView mSizeTxt;
    /**
     * Shows the memory-use percentage, counted up by showScanningState.
     */
    @BindView(R.id.common_collapsing_size_flip_textview)
    TextView mSizeFlipTxt;
    /**
     * Set by showScanningState to the formatted used and total memory joined by a slash.
     */
    @BindView(R.id.common_collapsing_description_textview)
    TextView mSelectedApps;

    @BindView(R.id.boost_scan_result_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.boost_start_btn)
    Button mBoostBtn;
    @BindView(R.id.common_loading_center_pgb)
    CircularProgressView mLoading;
    /**
     * Its top margin is set by showScanningState so the loading ring sits where the list starts.
     */
    @BindView(R.id.boost_loading_layout)
    View mBoostLoadingLayout;

    @BindView(R.id.boost_top_layout)
    View mTopLayout;
    /**
     * Flipped once by onDataReady when scan data is ready.
     */
    @BindView(R.id.common_collapsing_easyfilpView)
    FlipLayout mEasyFlipView;

    @BindView(R.id.common_collapsing_desc_txt)
    TextView mDescText;

    // permission layout
    @BindView(R.id.boost_scan_middle_layout)
    View mPermissionLayout;
    /**
     * Its listener is installed in onResume only while accessibility is off; onCancel unchecks it.
     */
    @BindView(R.id.boost_scan_permission_switch)
    Toggle mPermissionSwitch;

    /**
     * Set in onServiceConnected and cleared on disconnect; stays null when skipScan is true,
     * because the service is then never bound.
     */
    private BoostService boostService;

    /**
     * Created only in onDataReady and only when the scan found apps; updateIgnoredApp,
     * onIgnoreToggle and onBoostFinished notify it after changing displayList.
     */
    private BoostAppAdapter adapter;

    /**
     * True while onClean boosts one app; doBoost clears it. While true, onBoostResult writes
     * nothing and onBoostFinished removes selectedItem from the list.
     */
    private boolean singleAppBoost;

    /**
     * Set when the result animation ends; from then on onAdClicked may fade out boostingView.
     */
    private boolean resultShown;

    /**
     * Set only when the deep boost starts. It sends onBoostFinished down the deep-boost completion
     * path, shortens the yellow transition in animateBackground, and stops onDestroy from
     * releasing the ad.
     */
    private boolean boostInProgress;
    /**
     * Running total of released bytes for the current boost; startBoost resets it to 0 and
     * onBoostResult adds to it.
     */
    private long boostedSize;
    /**
     * Set by onStopRequested; the next onStart relaunches the screen.
     */
    private boolean stopRequested;
    /**
     * Set when the deep boost completes; keeps onDestroy from stopping a running wave view.
     */
    private boolean boostFinishing;
    private boolean isScanBoost;
    private boolean skipScan;
    /**
     * Created only when a scan runs; used for list icons and the app detail dialog.
     */
    private IconCache iconCache;

    /**
     * Computed by showScanningState; onProcessesLoaded reads it to pick the scanning and button
     * backgrounds.
     */
    private int memoryUsagePercent;

    /**
     * The scan result exactly as onProcessesLoaded receives it; doBoost passes this list to
     * startBoost rather than displayList.
     */
    private List<BoostAppInfo> appList = new ArrayList<>();
    /**
     * The service-sorted list the adapter shows: the type-4 placeholder at index 0, then other
     * apps by size, then ignored (type 3) apps. Every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<BoostAppInfo> displayList = new ArrayList<>();

    /**
     * Created in a field initializer, so it posts to the thread that builds the activity;
     * onDestroy removes all of its callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Looked up only on Lollipop or later and null otherwise; onProcessesLoaded checks the same
     * condition before using it.
     */
    private CollapsingToolbarLayout collapsingLayout;

    /**
     * The app onClean is boosting; onBoostFinished removes it from displayList.
     */
    private BoostAppInfo selectedItem;

    /**
     * Either the layout already in the activity (initResultLayout) or a fresh, parentless
     * inflation (inflateBoostingLayout) that is handed to deepBoost.
     */
    private View boostingLayout;
    private BoostAnimView boostAnimView;
    private WaveView waveView;

    private TextView freedText;
    private TextView freeSizeText;
    private TextView freeUnitText;
    private AppSettings settings;

    private View resultLayout;
    private TextView optimalText;

    private View sizeLayout;
    private View resultDataLayout;
    /**
     * Shown by fadeOutBoostingView at the end of the result animations; its ad is released by
     * exitBoost or onDestroy.
     */
    private ResultGuideView resultGuideView;

    /**
     * Moved up by createResultAnimator and then faded out and removed by fadeOutBoostingView.
     */
    private PercentRelativeLayout boostingView;

    /**
     * On connect it registers the activity for both deep-boost callbacks and loads package names.
     * Only inside that loader callback does it start the scan and show the scanning UI, so nothing
     * scans before the names are known.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            boostService = ((BoostService.LocalBinder) service).getService();
            // The casts pick between the two setListener overloads, since the activity implements
            // both listener interfaces.
            boostService.setListener((DeepBoostCallbacks.DeepBoostStartListener) BoostActivity.this);
            boostService.setListener((DeepBoostCallbacks.DeepBoostStopListener) BoostActivity.this);
            AppListLoader.loadApps(new AppListLoader.AppListCallback() {
                @Override
                public void onAppsLoaded(List<String> appList) {
                    boostService.startScan(BoostActivity.this, appList);
                    showScanningState();
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            boostService = null;
        }
    };

    /**
     * Launches a new instance; restartIfStopped also uses it to replace the current one.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BoostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        Intent intent = getIntent();
        if (intent != null) {
            // A sourceType of 1 or 2 picks an analytics event; any other value, or a missing extra
            // (default 0), logs nothing.
            int type = intent.getIntExtra("sourceType", 0);
            if (type == 1) {
                EventTracker.trackEvent("click_toggle_boost");
            } else if (type == 2) {
                EventTracker.trackEvent("click_noti_boost");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the accessibility guide, which is still showing if the user returns from
        // settings.
        AccessibilityGuide.getInstance().dismiss(this);
        // The listener is set again on each resume, and the switch is reset to unchecked while
        // accessibility is off. Cancelling the dialog unchecks it through onCancel.
        if (!AccessibilityHelper.isAccessibilityEnabled(this)) {
            // On devices where the SystemUtils device check is true the switch gets no listener,
            // matching startBoost, which skips the deep boost there.
            if (!SystemUtils.isXiaomiDevice()) {
                mPermissionSwitch.setChecked(false);
                mPermissionSwitch.setOncheckListener(new Toggle.OnToggleCheckListener() {
                    @Override
                    public void onCheckedChanged(Toggle view, boolean isChecked) {
                        EventTracker.trackEvent("click_boost_open");
                        if (isChecked) {
                            DialogUtils.showAccessibilityDialog(BoostActivity.this, BoostActivity.this);
                        }
                    }
                });
            }
        }

        // Null until a result layout has been set up; refreshing on each resume keeps the guide
        // current after returning from another screen.
        if (resultGuideView != null)
            resultGuideView.refresh();

    }

    /**
     * Sets up the toolbar and then chooses between the no-scan result page and binding the
     * service; initViews runs last in both cases.
     */
    private void init() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            mTitleTxt.setText(getString(R.string.boost_title));
        }
        // The shared settings instance also records the boost time in playFinishAnimations, which
        // is what isBoostDue later reads back.
        settings = AppSettings.getInstance();
        // When no boost is due the scan is skipped entirely. The service is never bound and
        // iconCache stays null.
        skipScan = !settings.isBoostDue();
        if (skipScan) {
            // Shows the finished result page at once; nothing is scanned or boosted.
            showBoostedResult();
        } else {
            iconCache = new IconCache(getApplicationContext());
            bindService(new Intent(this, BoostService.class), serviceConnection, BIND_AUTO_CREATE);
        }

        if (SystemUtils.isLollipopOrLater()) {
            collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.boost_scan_collapsing_layout);
        }
        initViews();
    }

    private void initViews() {
        // Until the scan ends only the memory in use shows: no button, and the loading ring
        // appears once the scan has started.
        mBoostBtn.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mDescText.setText(R.string.boost_memory_used);
    }

    /**
     * Used when no boost is due and when the scan finds nothing. The animations are posted to
     * sizeLayout so they run after layout: startWaveAnimation reads sizeLayout's width and
     * createResultAnimator reads resultLayout's height, both 0 before layout.
     */
    private void showBoostedResult() {
        initResultLayout();
        // Nothing was freed on this path, so the freed label is hidden.
        freedText.setVisibility(View.GONE);
        sizeLayout.post(new Runnable() {
            @Override
            public void run() {
                playResultAnimations();
                showCustomTitleAfterDelay(0);
            }
        });
    }

    /**
     * Wires the boosting layout already in the activity view for the plain boost and the no-scan
     * result. Its back button only finishes, unlike the inflated layout, whose back button goes
     * through exitBoost.
     */
    private void initResultLayout() {
        boostingLayout = findViewById(R.id.boost_boosting_layout);
        boostingLayout.setVisibility(View.VISIBLE);

        View backBtn = boostingLayout.findViewById(R.id.common_custom_title_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resultDataLayout = boostingLayout.findViewById(R.id.boost_boosted_result_data_lLyt);

        boostAnimView = (BoostAnimView) boostingLayout.findViewById(R.id.boost_boosting_anim_view);
        resultLayout = boostingLayout.findViewById(R.id.boost_boosted_result_layout);
        optimalText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_optimal_txt);
        sizeLayout = boostingLayout.findViewById(R.id.boost_boosted_size_layout);
        waveView = (WaveView) boostingLayout.findViewById(R.id.boost_boosted_waveview);
        freedText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_freed);
        freeSizeText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_free_size);
        freeUnitText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_free_unit);
        boostingView = (PercentRelativeLayout) boostingLayout.findViewById(R.id.boost_boosting_view);

        resultGuideView = (ResultGuideView) boostingLayout.findViewById(R.id.common_result_page_guideview);
        resultGuideView.setOnInterstitialAdClickListener(this);
        // Both result-layout setups load the ad under the same identifier.
        resultGuideView.loadAd("1002251");

        // Passes false here, while inflateBoostingLayout passes true.
        boostAnimView.setScanView(false);
    }

    /**
     * Builds a separate boosting layout for the deep boost. The layout is inflated without a
     * parent, so its root layout attributes are not applied; this method does not add it to the
     * activity, and startBoost passes it to deepBoost.
     */
    private void inflateBoostingLayout() {
        boostingLayout = LayoutInflater.from(this).inflate(R.layout.boost_boosting_layout, null);
        boostingLayout.setVisibility(View.VISIBLE);

        View backBtn = boostingLayout.findViewById(R.id.common_custom_title_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitBoost();
            }
        });

        resultDataLayout = boostingLayout.findViewById(R.id.boost_boosted_result_data_lLyt);

        boostAnimView = (BoostAnimView) boostingLayout.findViewById(R.id.boost_boosting_anim_view);
        resultLayout = boostingLayout.findViewById(R.id.boost_boosted_result_layout);
        sizeLayout = boostingLayout.findViewById(R.id.boost_boosted_size_layout);
        waveView = (WaveView) boostingLayout.findViewById(R.id.boost_boosted_waveview);
        freedText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_freed);
        freeSizeText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_free_size);
        freeUnitText = (TextView) boostingLayout.findViewById(R.id.boost_boosted_free_unit);
        boostingView = (PercentRelativeLayout) boostingLayout.findViewById(R.id.boost_boosting_view);

        mCustomTitleLayout = boostingLayout.findViewById(R.id.common_custom_title_layout);
        mCustomTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first so the margin is applied only once, on the first
                        // layout pass.
                        mCustomTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // modify the layout params top margin to fit the layout
                        FrameLayout.LayoutParams layoutParams =
                                (FrameLayout.LayoutParams) mCustomTitleLayout.getLayoutParams();
                        // Pushes the title down by the status bar height so it sits below the bar.
                        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(BoostActivity.this), 0, 0);
                        mCustomTitleLayout.setLayoutParams(layoutParams);
                    }
                });

        resultGuideView = (ResultGuideView) boostingLayout.findViewById(R.id.common_result_page_guideview);
        // Choosing a guide option leaves the screen the same way the back button does.
        resultGuideView.setOnClickGuideOptionListener(new ResultGuideView.GuideOptionListener() {
            @Override
            public void onGuideOptionClick() {
                exitBoost();
            }
        });
        resultGuideView.setOnInterstitialAdClickListener(this);
        resultGuideView.loadAd("1002251");

        boostAnimView.setScanView(true);
    }

    /**
     * During a deep boost, back only stops it and stays on the screen; otherwise it finishes the
     * boost and clears the task back to the main screen. The ad is released in both cases.
     */
    private void exitBoost() {
        if (boostService.isDeepBoosting()) {
            boostService.stopDeepBoost();
        } else {
            boostService.finishBoost();
            AppUtils.clearTaskAndGoMain(this);
        }

        if (resultGuideView != null) {
            resultGuideView.releaseAd();
        }
    }

    /**
     * If a stop was requested, the screen has already been relaunched and finished, so the
     * permission check is skipped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (restartIfStopped()) return;
        hidePermissionLayoutIfGranted();
    }

    /**
     * Relaunching and finishing starts over with fresh state: a new scan and new flags.
     */
    private boolean restartIfStopped() {
        if (stopRequested) {
            start(this);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Returns early only while accessibility is off and the device check is false. Otherwise it
     * removes the permission layout, resets the toolbar to 56 dp and drops the top padding,
     * posting the change so the toolbar's layout params exist.
     */
    private void hidePermissionLayoutIfGranted() {
        if (!AccessibilityHelper.isAccessibilityEnabled(this) && !SystemUtils.isXiaomiDevice()) {
            return;
        }
        mPermissionLayout.setVisibility(View.GONE);
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams toolBarParams = mToolbar.getLayoutParams();
                toolBarParams.height = ScreenUtils.dpToPx(BoostActivity.this, 56.0F);
                mToolbar.setLayoutParams(toolBarParams);
                mTopLayout.setPadding(0, 0, 0, 0);

            }
        });
        // Sets the recycler's own params again 100 ms later, which requests a new layout after the
        // toolbar has shrunk.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams recyclerViewParams = mRecyclerView.getLayoutParams();
                mRecyclerView.setLayoutParams(recyclerViewParams);
            }
        }, 100);
    }

    /**
     * Receives every String event on the bus; only "EVENT_FINISH" closes the screen.
     */
    @Subscribe
    public void callFinish(String event) {
        if (event.equals("EVENT_FINISH")) {
            finish();
        }
    }

    /**
     * Chooses the analytics event by whether the scan was still running when the user left.
     */
    @Override
    protected void beforeExit() {
        super.beforeExit();
        // isScanBoost is true from the start of scanning until onDataReady.
        if (isScanBoost) {
            EventTracker.trackEvent("click_scanboost_return");
        } else {
            EventTracker.trackEvent("click_boost_return");
        }
    }

    @OnClick(R.id.common_toolbar_back_img)
    public void onBackClick() {
        EventTracker.trackEvent("click_scanboost_return");
        finish();
    }

    @Override
    protected void injectComponent(AppComponent component) {
        BoostComponent.builder()
                .appComponent(component)
                .boostModule(new BoostModule())
                .build()
                .inject(this);
    }

    @Override
    protected PresenterProvider<BoostPresenter> getPresenterProvider() {
        return presenterProvider;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boost_boost_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.boost_ingore_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the ignore-list item is handled here; super still runs for every item, including the
     * home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.boost_menu_ignore_list:
                EventTracker.trackEvent("click_boost_ignorelist");
                BoostIgnoreRemoveActivity.start(this, false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An action of "add" marks the app ignored; any other action removes it from the ignore list.
     */
    @Subscribe
    public void onIgnoresChange(IgnoreChangeEvent event) {
        updateIgnoredApp(event.getPackageName(), event.getAction().equals("add"));
    }

    /**
     * Ignoring sets type 3 and unchecks the app, and un-ignoring sets type 2 and checks it. If
     * several entries share the package, all are updated but only the last match is moved by
     * insertIntoList. The button is refreshed even when nothing matched.
     */
    private void updateIgnoredApp(String packageName, boolean isAdd) {
        BoostAppInfo specificApp = null;
        for (BoostAppInfo item : displayList) {
            if (packageName.equals(item.getPackageName())) {
                specificApp = item;
                item.setType(isAdd ? 3 : 2);
                item.setChecked(!isAdd);
            }
        }
        if (specificApp != null) {
            insertIntoList(specificApp);
            adapter.notifyDataSetChanged();
        }
        refreshBoostButton();
    }

    // Type 3 marks an ignored app; ignored apps are kept after the others, each group sorted by size.
    private void insertIntoList(BoostAppInfo item) {
        displayList.remove(item);
        // Example: with [placeholder, A 500, B 200, I 300 (type 3)], inserting a non-ignored C of
        // 250 gives firstIgnoredPos 3. The loop passes A (250 < 500) and stops at B (250 >= 200),
        // so C goes to index 2. An equal size is placed before the existing item.
        int firstIgnoredPos = -1;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).getType() == 3) {
                firstIgnoredPos = i;
                break;
            }
        }
        // With no ignored apps, the boundary is the end of the list.
        if (firstIgnoredPos == -1) {
            firstIgnoredPos = displayList.size();
        }
        if (item.getType() != 3) {
            int insertPos = -1;
            // Starts at 1 to skip index 0, which onDataReady fills with the type-4 placeholder.
            // Only indices before the ignored group are searched, so a non-ignored app never lands
            // among ignored ones.
            for (int i = 1; i < firstIgnoredPos; i++) {
                if (item.getSize() >= displayList.get(i).getSize()) {
                    insertPos = i;
                    break;
                }
            }
            if (insertPos == -1) {
                insertPos = firstIgnoredPos;
            }
            displayList.add(insertPos, item);
        } else {
            if (firstIgnoredPos != displayList.size()) {
                int insertPos = -1;
                for (int i = firstIgnoredPos; i < displayList.size(); i++) {
                    if (item.getSize() >= displayList.get(i).getSize()) {
                        insertPos = i;
                        break;
                    }
                }
                if (insertPos == -1) {
                    insertPos = displayList.size();
                }
                firstIgnoredPos = insertPos;
            }
            displayList.add(firstIgnoredPos, item);
        }
    }

    /**
     * Keeps the raw scan list and has the service produce the sorted display list. It then starts
     * loading icons with this activity as the listener and colours the header and button from
     * memoryUsagePercent.
     */
    @Override
    public void onProcessesLoaded(List<BoostAppInfo> result) {
        appList = result;
        displayList = boostService.sortApps(appList);
        iconCache.loadIcons(BoostUtils.getPackageNames(displayList), this);
        mTopLayout.setBackgroundResource(ResourceMappers.scoreScanningBackground(memoryUsagePercent));
        if (SystemUtils.isLollipopOrLater()) {
            collapsingLayout.setContentScrimResource(ResourceMappers.scoreScanningBackground(
                    memoryUsagePercent));
        }
        mBoostBtn.setBackgroundResource(ResourceMappers.scoreButtonBackground(memoryUsagePercent));
    }

    /**
     * The activity is registered for this callback in onServiceConnected but needs no action when
     * the deep boost starts.
     */
    @Override
    public void onDeepBoostStarted() {
        // do nothing
    }

    @Override
    public void onProgressUpdate(int index, int total, String appName) {
        // do nothing
    }

    /**
     * Ends the scanning state: it stops the number animation, flips the header and swaps the
     * loading ring for the boost button. A non-empty list gets the placeholder and the adapter,
     * and an empty one goes straight to the result page.
     */
    @Override
    public void onDataReady() {
        animationHelper.cancelAnimation();
        mEasyFlipView.flip(true);
        isScanBoost = false;
        mLoading.setVisibility(View.GONE);
        mBoostBtn.setVisibility(View.VISIBLE);

        if (!displayList.isEmpty()) {
            // placeholder item of type 4 at the top of the list
            BoostAppInfo basicInfo = new BoostAppInfo();
            basicInfo.setType(4);
            basicInfo.setChecked(false);
            basicInfo.setAppName("");
            // insertIntoList starts its search at index 1 because this placeholder occupies index
            // 0.
            displayList.add(0, basicInfo);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BoostAppAdapter(this, displayList, this, this);
            mRecyclerView.setAdapter(adapter);
            refreshBoostButton();
        } else {
            showBoostedResult();
        }
    }

    /**
     * The button is enabled only while at least one app is checked; the placeholder is created
     * unchecked, so it never counts.
     */
    private void updateBoostButtonState() {
        boolean anyChecked = false;

        for (BoostAppInfo item : displayList) {
            if (item.isChecked()) {
                anyChecked = true;
                break;
            }
        }

        mBoostBtn.setEnabled(anyChecked);
    }

    /**
     * Shows the selected total in the header and on the button. Example: a formatted size of "1.2
     * MB" splits into "1.2" and "MB" for the header, and the button gets the boost label plus "
     * 1.2 MB". A total formatted as "0 B" adds nothing after the label.
     */
    private void refreshBoostButton() {
        String size = "";
        String[] sizeArray = sumSelected();
        // sumSelected always returns two elements, so this takes the formatted size.
        if (sizeArray.length == 2) {
            size = sizeArray[0];
        }
        // The header is updated only when the size splits into exactly a number and a unit;
        // otherwise it keeps its previous text.
        String[] rawSizeText = size.split(" ");
        if (rawSizeText.length == 2) {
            String sizeText = rawSizeText[0];
            String sizeUnit = rawSizeText[1];
            mSizeTxt.setText(sizeText);
            mSizeUnitTxt.setText(sizeUnit);
        }
        mBoostBtn.setText(getString(R.string.boost) + " " + (size.equals("0 B") ? "" : size));
        updateBoostButtonState();
    }

    /**
     * Adds up the sizes of the checked items and counts them, returning the formatted total and
     * the count as strings.
     */
    private String[] sumSelected() {
        long size = 0L;
        int count = 0;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).isChecked()) {
                size += displayList.get(i).getSize();
                count += 1;
            }
        }
        String sizeText = SizeFormatter.formatSize(size);
        return new String[]{sizeText, "" + count};
    }

    /**
     * Clears the single-app state so onBoostResult and onBoostFinished take the full-boost path.
     */
    @OnClick(R.id.boost_start_btn)
    public void doBoost() {
        EventTracker.trackEvent("click_boost_go");
        singleAppBoost = false;
        selectedItem = null;
        startBoost(appList);
    }

    /**
     * There are three paths. A single-app clean boosts without any boosting page. With
     * accessibility on and the device check false, the deep boost runs on the inflated layout with
     * an 8 s background, but only after PermissionChecker passes; if it fails, the title is hidden
     * and the button shown again. Any other case runs the plain boost on the result layout with a
     * 1.5 s background.
     */
    private void startBoost(List<BoostAppInfo> appList) {
        boostedSize = 0;
        if (singleAppBoost) {
            boostWithoutAnimation(appList);
        } else if (AccessibilityHelper.isAccessibilityEnabled(this) && !SystemUtils.isXiaomiDevice()) {
            if (PermissionChecker.checkPermission(this)) {
                // The runnable reads mCustomTitleLayout when it runs, after inflateBoostingLayout
                // has reassigned it on the next line.
                showCustomTitleAfterDelay(50);
                boostInProgress = true;
                inflateBoostingLayout();
                boostAnimView.startAnimation();
                boostService.deepBoost(this, appList, boostingLayout);
                animateBackground(8000);
            } else {
                mCustomTitleLayout.setVisibility(View.GONE);
                mBoostBtn.setVisibility(View.VISIBLE);
            }
        } else {
            showCustomTitleAfterDelay(0);
            initResultLayout();
            boostAnimView.startAnimation();
            boostWithoutAnimation(appList);
            if (freeSizeText != null) {
                freeSizeText.setText(String.valueOf(0));
                freeUnitText.setText(mSizeUnitTxt.getText());
                freedText.setText(getString(R.string.clean_freed));
                // Counts the freed size from 0 up to the number shown in the header over 3 s; for
                // example, a header of "1.2" counts to 1.2, with the unit copied from the header
                // unit.
                animationHelper.animateFloat(freeSizeText, null,
                        Float.parseFloat(mSizeTxt.getText().toString()), 3000, 0);
            }
            animateBackground(1500);
        }
    }

    /**
     * Example: 4000 MB total and 1000 MB available gives 3000 MB used and a usage of 75. That
     * picks the yellow-to-blue transition, lasting 1500 ms during a deep boost and 3000 ms
     * otherwise. Above 80 the layout and rocket pulse; at 70 or below they keep a fixed blue
     * gradient.
     */
    private void animateBackground(int duration) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        SystemUtils.fillMemoryInfo(this, memoryInfo);
        long usedMemory = memoryInfo.totalMem - memoryInfo.availMem;
        // Multiplying by 1.0f first makes the division floating-point, so a usage below 100% does
        // not truncate to 0.
        int memoryUsage = (int) (1.0f * usedMemory / memoryInfo.totalMem * 100);

        if (memoryUsage > 80) {
            boostingLayout.setBackgroundResource(R.drawable.common_red_to_yellow_transition);
            boostAnimView.getRocketBg().setBackgroundResource(R.drawable.common_red_to_yellow_oval_transition);
            transitionAnimator.startPulse(duration, boostingLayout, handler, false);
            transitionAnimator.startPulse(duration, boostAnimView.getRocketBg(), handler, true);
        } else if (memoryUsage > 70) {
            boostingLayout.setBackgroundResource(R.drawable.common_yellow_to_blue_transition);
            boostAnimView.getRocketBg().setBackgroundResource(R.drawable.common_yellow_to_blue_oval_transition);
            transitionAnimator.startTransition(boostInProgress ? duration : duration * 2, boostingLayout);
            transitionAnimator.startTransition(boostInProgress ? duration : duration * 2, boostAnimView.getRocketBg());
        } else {
            boostingLayout.setBackgroundResource(R.drawable.common_scanning_gradient_blue_bg);
        }
    }

    private void boostWithoutAnimation(List<BoostAppInfo> appList) {
        boostService.boost(this, appList, null);
    }

    /**
     * Reads mCustomTitleLayout when the runnable runs, not when it is posted; onDestroy removes
     * any runnable still pending.
     */
    private void showCustomTitleAfterDelay(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCustomTitleLayout.setVisibility(View.VISIBLE);
                mBoostBtn.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * Clearing the handler first stops pending pulses and delayed animations from touching views
     * after destruction. The ad is released only when no deep boost ran, and the wave is stopped
     * only when no deep-boost completion is playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Unbinds whenever init bound the service; release needs a connection.
        if (!skipScan) {
            if (boostService != null) {
                boostService.release();
            }
            unbindService(serviceConnection);
        }
        if (!boostInProgress && resultGuideView != null) {
            resultGuideView.releaseAd();
        }
        if (waveView != null && waveView.isRunning() && !boostFinishing) {
            waveView.stop();
        }
        if (boostAnimView != null && boostAnimView.isAnimating()) {
            boostAnimView.stopAnimation();
        }
    }

    /**
     * A single-app clean removes the app from the list and shows a toast. A deep boost is
     * completed through the service, which then returns to the main screen and plays the finish
     * animations. A plain boost waits 3 s, the length of the freed-size count in startBoost,
     * before playing them.
     */
    @Override
    public void onBoostFinished() {
        if (singleAppBoost && selectedItem != null) {
            displayList.remove(selectedItem);
            adapter.notifyDataSetChanged();
            refreshBoostButton();
            Toast.makeText(this, getString(R.string.boost_boosted), Toast.LENGTH_SHORT).show();
        } else if (boostInProgress) {
            boostFinishing = true;
            // This inner listener's own onBoostResult does nothing; only its finish callback acts.
            boostService.completeDeepBoost(new BoostEvents.BoostEventListener() {
                @Override
                public void onBoostFinished() {
                    AppUtils.clearTaskAndGoMain(BoostActivity.this);
                    playFinishAnimations();
                }

                @Override
                public void onBoostResult(BoostResult result) {

                }
            }, appList);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playFinishAnimations();
                }
            }, 3000);
        }
    }

    /**
     * Example: results releasing 300 MB and then 200 MB make boostedSize 500 MB, shown split into
     * number and unit. The label then shows the app index, total and name. A null split leaves the
     * size text as it was.
     */
    @Override
    public void onBoostResult(BoostResult result) {
        // A single-app boost shows no boosting page, so there is no progress to write.
        if (singleAppBoost) {
            return;
        }
        boostedSize += result.getReleasedSize();
        String[] sizeSplit = SizeFormatUtils.splitFormattedSize(boostedSize);
        if (sizeSplit != null) {
            String newSize = sizeSplit[0];
            String newUnit = sizeSplit[1];
            freeSizeText.setText(newSize);
            freeUnitText.setText(newUnit);
            freeUnitText.setVisibility(View.VISIBLE);
        }
        freedText.setText(getString(R.string
                .boost_boosting_progress, result.getIndex(), result.getTotal(), result.getAppName()));
    }

    /**
     * Grows the result layout and the wave from nothing over 800 ms and fades in the optimal text,
     * then chains createResultAnimator. The wave itself starts on the next post.
     */
    private void playResultAnimations() {
        boostAnimView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        optimalText.setVisibility(View.VISIBLE);

        ObjectAnimator layoutAnimX = ObjectAnimator.ofFloat(resultLayout, "scaleX", 0f, 1f);
        ObjectAnimator layoutAnimY = ObjectAnimator.ofFloat(resultLayout, "scaleY", 0f, 1f);
        ObjectAnimator alphaAnimLayout = ObjectAnimator.ofFloat(resultLayout, "alpha", 0f, 1f);

        ObjectAnimator waveAnimX = ObjectAnimator.ofFloat(waveView, "scaleX", 0f, 1f);
        ObjectAnimator waveAnimY = ObjectAnimator.ofFloat(waveView, "scaleY", 0f, 1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(waveView, "alpha", 0f, 0.5f);
        ObjectAnimator optimalTextAnim = ObjectAnimator.ofFloat(optimalText, "alpha", 0f, 1f);

        AnimatorSet expandSet = new AnimatorSet();
        expandSet.setDuration(800);
        expandSet.setInterpolator(new DecelerateInterpolator());
        expandSet.playTogether(layoutAnimX, layoutAnimY, waveAnimX, waveAnimY, alphaAnimLayout, alphaAnim, optimalTextAnim);
        expandSet.start();
        // Adding the listener after start still catches the end, because the 800 ms set cannot
        // finish before this line runs.
        expandSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = createResultAnimator(optimalText);
                animatorSet.start();
            }
        });

        waveView.post(new Runnable() {
            @Override
            public void run() {
                startWaveAnimation();
            }
        });
    }

    /**
     * Moves boostingView up by 30% of resultLayout's height (a 400 px layout gives -120 px) while
     * fading the view in. It waits 500 ms and lasts 800 ms. At the end it plays the star
     * animation, sets resultShown and fades out boostingView. The set is started here before it is
     * returned.
     */
    private AnimatorSet createResultAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(boostingView, "translationY", -0.3f * resultLayout.getHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorSet.setDuration(800);
        animatorSet.setStartDelay(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translateAnim, alphaAnim);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This local resultLayout is the star image layout inside boostingView; it hides
                // the resultLayout field.
                CommonResultImgLayout resultLayout = (CommonResultImgLayout) boostingView.findViewById(R.id.boost_result_img_layout);
                resultLayout.playStarAnimation();

                resultShown = true;
                fadeOutBoostingView();
            }
        });
        return animatorSet;
    }

    /**
     * Records the boost time first, so isBoostDue sees the new boost. The boost animation fades
     * out over 600 ms while the result layout scales from its current size to full and the data
     * fades in after 200 ms; createResultAnimator then runs on the data layout.
     */
    private void playFinishAnimations() {
        settings.updateBoostTime();
        freedText.setText(getString(R.string.clean_freed));
        freedText.setVisibility(View.VISIBLE);
        freeSizeText.setVisibility(View.VISIBLE);
        freeUnitText.setVisibility(View.VISIBLE);

        resultLayout.setVisibility(View.VISIBLE);
        resultDataLayout.setAlpha(0f);

        AnimatorSet resultAnimSet = new AnimatorSet();
        ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(boostAnimView, "alpha", 1f, 0f);
        bgAlphaAnim.setDuration(600);

        // The single target value animates from the view's current scale up to 1.
        ObjectAnimator layoutAnimX = ObjectAnimator.ofFloat(resultLayout, "scaleX", 1f);
        layoutAnimX.setDuration(800);
        layoutAnimX.setStartDelay(200);

        ObjectAnimator layoutAnimY = ObjectAnimator.ofFloat(resultLayout, "scaleY", 1f);
        layoutAnimY.setDuration(800);
        layoutAnimY.setStartDelay(200);

        ObjectAnimator resultAnim = ObjectAnimator.ofFloat(resultDataLayout, "alpha", 0f, 1f);
        resultAnim.setDuration(800);
        resultAnim.setStartDelay(200);

        resultAnimSet.playTogether(bgAlphaAnim, layoutAnimX, layoutAnimY, resultAnim);
        resultAnimSet.setInterpolator(new DecelerateInterpolator());
        resultAnimSet.start();
        resultAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = createResultAnimator(resultDataLayout);
                animatorSet.start();
            }
        });

        startWaveAnimation();
        boostAnimView.stopAnimation();
    }

    /**
     * Waits 500 ms and then fades boostingView out over 500 ms. At the end it shows the guide view
     * with a refreshed ad and removes boostingView. It is reached from createResultAnimator and
     * from onAdClicked.
     */
    private void fadeOutBoostingView() {
        boostingView.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultGuideView.refreshAndShowAd();
                resultGuideView.setVisibility(View.VISIBLE);
                boostingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setStartDelay(500).start();
    }

    /**
     * The initial radius is half of sizeLayout's width, for example 150 for a 300 px layout, so
     * the layout must already be measured.
     */
    private void startWaveAnimation() {
        waveView.setInitialRadius(sizeLayout.getWidth() / 2);
        waveView.setDuration(5000L);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#59FFFFFF"));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.setAlpha(0.5f);
        waveView.start();
    }

    /**
     * Called when the accessibility dialog is cancelled; unchecking the switch means checking it
     * again reopens the dialog.
     */
    @Override
    public void onCancel() {
        mPermissionSwitch.setChecked(false);
    }

    /**
     * Marks the scan as running and computes the memory percentage. Example: 3000 MB total and
     * 1500 MB available gives 50, so the blue gradient is used. Above 80 it pulses red every 1500
     * ms, and from 71 to 80 it runs a 3 s transition. The percentage is counted up in mSizeFlipTxt
     * over 3 s.
     */
    private void showScanningState() {
        isScanBoost = true;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        SystemUtils.fillMemoryInfo(this, memoryInfo);
        long usedMemory = memoryInfo.totalMem - memoryInfo.availMem;
        long totalMemory = memoryInfo.totalMem;
        // Same float percentage as animateBackground. onProcessesLoaded reads this value for the
        // scanning and button colours.
        memoryUsagePercent = (int) (1.0f * usedMemory / totalMemory * 100);

        if (memoryUsagePercent > 80) {
            mTopLayout.setBackgroundResource(R.drawable.common_blue_to_yellow_transition);
            transitionAnimator.startRedPulse(1500, mTopLayout, handler);
        } else if (memoryUsagePercent > 70) {
            mTopLayout.setBackgroundResource(R.drawable.common_blue_to_yellow_transition);
            transitionAnimator.startTransition(3000, mTopLayout);
        } else {
            mTopLayout.setBackgroundResource(R.drawable.common_scanning_gradient_blue_bg);
        }

        animationHelper.animateNumber(mSizeFlipTxt, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        }, memoryUsagePercent, 3000, 0);

        // The header description shows used and total memory formatted with the library's size
        // formatter.
        String usedMemoryStr = SizeFormatter.formatSize(usedMemory);
        String totalMemoryStr = SizeFormatter.formatSize(totalMemory);
        mSelectedApps.setText(usedMemoryStr + "/" + totalMemoryStr);

        // Posted so the recycler's window position is known; the ring's top margin is set to that
        // y position before the ring is shown.
        mLoading.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mBoostLoadingLayout.getLayoutParams();
                layoutParams.topMargin = ViewUtils.getLocationInWindow(mRecyclerView)[1];
                mBoostLoadingLayout.setLayoutParams(layoutParams);
                mLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The presenter persists the ignore change. An ignored app becomes type 2 and checked, and any
     * other becomes type 3 and unchecked. The app is then moved to its place and the button
     * refreshed.
     */
    @Override
    public void onIgnoreToggle(BoostAppInfo item) {
        if (item.getType() == 3) {
            presenter.removeIgnore(item.getPackageName());
            item.setType(2);
            item.setChecked(true);
        } else {
            presenter.addIgnore(item.getPackageName());
            item.setType(3);
            item.setChecked(false);
        }
        insertIntoList(item);
        adapter.notifyDataSetChanged();
        refreshBoostButton();
    }

    /**
     * singleAppBoost is set before startBoost so the one-item list takes the plain path with no
     * boosting page.
     */
    @Override
    public void onClean(BoostAppInfo item) {
        singleAppBoost = true;
        selectedItem = item;
        List<BoostAppInfo> singleList = new ArrayList<>();
        singleList.add(item);
        startBoost(singleList);
    }

    /**
     * Called when a row's check changes; the total and the enabled state are recomputed.
     */
    @Override
    public void onSelectionChanged() {
        refreshBoostButton();
    }

    /**
     * The detail dialog gets the activity as both its ignore-toggle and clean listener, together
     * with the icon cache.
     */
    @Override
    public void onAppClick(BoostAppInfo item) {
        EventTracker.trackEvent("click_boost_appdetail");
        DialogUtils.showBoostAppDetailDialog(this, item, this, this, iconCache);
    }

    /**
     * Only records the request; restartIfStopped acts on it in the next onStart.
     */
    @Override
    public void onStopRequested() {
        stopRequested = true;
    }

    /**
     * Before the result animation ends, a click leaves the animations to finish first.
     */
    @Override
    public void onAdClicked() {
        if (resultShown) {
            fadeOutBoostingView();
        }
    }

    @Override
    public void onAdClosed() {

    }
}
