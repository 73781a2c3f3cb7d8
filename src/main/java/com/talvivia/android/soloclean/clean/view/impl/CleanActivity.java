/*
 * Runs the junk clean and the app boost for the junk types passed in, animating the freed size
 * until every task reports, then fades to a result guide with an ad. onCreate reads the junk types
 * and total size from the intent, falling back to JunkTypeCache. With no junk types it shows an
 * already-optimal state; otherwise it binds BoostService and CleanService, whose connection
 * callbacks start the boost and the presenter's clean. Boost, deep-boost and clean callbacks feed
 * onSizeCleaned and finishedCount. A 100 ms main-thread timer reads both, redraws the size and
 * background, and plays the ending once finishedCount reaches totalTasks. When accessibility
 * allows a deep boost, an inflated overlay view replaces the activity layout and totalTasks rises
 * to 3.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.talvivia.android.boostlibrary.boost.BoostEvents;
import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.boostlibrary.callback.BoostCallbacks;
import com.talvivia.android.boostlibrary.deepboost.DeepBoostCallbacks;
import com.talvivia.android.boostlibrary.model.BoostResult;
import com.talvivia.android.boostlibrary.utils.AccessibilityHelper;
import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.di.CleanComponent;
import com.talvivia.android.soloclean.clean.di.CleanModule;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.presenter.CleanPresenter;
import com.talvivia.android.soloclean.clean.view.CleanView;
import com.talvivia.android.soloclean.clean.widget.BlackHoleView;
import com.talvivia.android.soloclean.clean.widget.BlackHoleView4Deep;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.EmptyHooks;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.JunkTypeCache;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.ResourceMappers;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.utils.SizeFormatUtils;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * CleanActivity is a activity for notifying user when cleaning is running
 */
public final class CleanActivity extends BaseActivity<CleanPresenter, CleanView> implements
        BoostCallbacks.OnBoostCompletedListener,
        DeepBoostCallbacks.OnDeepBoostListener,
        DeepBoostCallbacks.OnDeepBoostProgressListener,
        CleanView {
    // key to retrieving junk types from intent
    private static final String EXTRA_JUNK_LIST = "EXTRA_JUNK_LIST";
    
    /**
     * Key for the total junk size; a missing value reads as 0.
     */
    private static final String EXTRA_JUNK_SIZE = "EXTRA_JUNK_SIZE";
    
    @Inject
    PresenterProvider<CleanPresenter> presenterProvider;
    
    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    
    @Inject
    AnimationHelper textAnimator;
    
    @BindView(R.id.clean_black_hole_view)
    BlackHoleView mBlackHoleView;
    
    @BindView(R.id.clean_cleaned_free_size)
    TextView mCleanSizeView;
    
    @BindView(R.id.clean_cleaned_free_unit)
    TextView mCleanUnitView;
    
    @BindView(R.id.clean_cleaned_freed)
    TextView mCleanedTxt;
    
    @BindView(R.id.clean_cleaned_result_data_lLyt)
    View mSizeInfoView;
    
    @BindView(R.id.clean_cleaned_optimal_txt)
    TextView mOptimalTxt;
    
    @BindView(R.id.common_result_page_guideview)
    ResultGuideView mGuideView;
    
    @BindView(R.id.clean_cleaning_layout)
    RelativeLayout mCleaningLayout;
    
    @BindView(R.id.clean_cleaning_blackhole_view)
    RelativeLayout mCleaningView;
    
    /**
     * These four fields are assigned only in createDeepCleaningView, so they stay null unless a
     * deep boost is shown; onResume, onDestroy, updateBackground and the timer check them before
     * use.
     */
    private RelativeLayout cleaningBlackHoleLayout;
    
    private BlackHoleView4Deep deepBlackHoleView;
    
    private ResultGuideView deepGuideView;
    
    private View cleaningView;
    
    private BoostService boostService;
    
    private CleanService cleanService;
    
    // used for know what to clear when onDestroy called
    private boolean needsCacheClear;
    
    /**
     * Becomes true only when a final animation has ended; the ad-click listeners fade to the guide
     * only after that.
     */
    private boolean animationDone;
    
    // list of application packages need to boost
    private List<String> boostPackages;
    
    // package names of junks to be cleaned
    private List<String> cleanPackages;
    
    // list of junk types need to clean
    private ArrayList<JunkType> junkTypes;
    
    /**
     * On the first connection this registers the activity for deep-boost events, shows the
     * deep-boost overlay when allowed, and then starts the normal boost over cleanPackages.
     * firstConnect stops a reconnection from starting it all again.
     */
    private ServiceConnection boostConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            boostService = ((BoostService.LocalBinder) iBinder).getService();
            boostService.setOnDeepBoostListener(CleanActivity.this);
            boostService.setOnDeepBoostProgressListener(CleanActivity.this);
            
            if (boostService != null && firstConnect) {
                
                if (canDeepBoost()) {
                    // Deep mode needs one more finish event before the timer ends, and onDestroy
                    // and the timer also read the value 3 as meaning deep mode.
                    totalTasks = 3;
                    
                    // fire boost using packages
                    boostService.showBoostView(CleanActivity.this, boostPackages, createDeepCleaningView());
                }
                
                // The normal boost starts whether or not deep mode is on; its finish handler
                // credits junkSize and counts one task.
                boostService.startBoost(boostListener, cleanPackages);
                
                firstConnect = false;
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            boostService = null;
        }
    };
    
    /**
     * The clean starts only when there are junk types. When CleanService reports that it has
     * finished, the refresh timer is cancelled.
     */
    private ServiceConnection cleanConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            cleanService = ((CleanService.LocalBinder) iBinder).getService();
            cleanService.setCleanCallback(new CleanService.CleanCallback() {
                @Override
                public void onCleanServiceFinished() {
                    cancelTimer();
                }
            });
            if (cleanService != null && junkTypes.size() > 0) {
                presenter.startClean(cleanService, junkTypes);

                // Outside deep mode the size text counts up to the total over 5000 ms, and in deep
                // mode the timer writes it instead. sizes[0] must parse as a float, since
                // Float.valueOf throws otherwise, and sizes[1] is shown as the unit.
                if (!canDeepBoost()) {
                    String[] sizes = SizeFormatUtils.splitFormattedSize(totalSize);
                    if (sizes != null) {
                        textAnimator.animateFloat(mCleanSizeView, null, Float.valueOf(sizes[0]),5000,0);
                        mCleanUnitView.setText(sizes[1]);
                    }
                }
            }
        }
    
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            cleanService.setCleanCallback(null);
            cleanService = null;
        }
    };
    
    // sizes of junks to boost
    private List<Long> junkSizes = new ArrayList<>();
    
    // track progress totals
    private int finishedCount = 0;
    /**
     * Position in junkSizes of the next boosted app's size to credit during a deep boost.
     */
    private int sizeIndex = 0;
    
    // total number of common boost, optional Deep Boost, Clean
    private int totalTasks = 2;
    
    // background resources for the current and the next size
    private int currentBgRes;
    /**
     * currentBgRes holds the resource last applied; updateBackground compares the two so that a
     * transition starts only when the resource changes.
     */
    private int nextBgRes;
    
    private boolean firstConnect = true;
    
    /**
     * Sum of the selected junk sizes at index 3, credited in one step when the normal boost
     * finishes.
     */
    private long junkSize;
    
    /**
     * Starts at totalSize and is never below 0; in deep mode the timer shows totalSize minus this
     * as the amount freed so far.
     */
    private long remainingSize;
    
    private long totalSize;
    
    /**
     * A finished normal boost credits junkSize against remainingSize and counts one task toward
     * totalTasks.
     */
    private BoostEvents.BoostEventListener boostListener = new BoostEvents.BoostEventListener() {
        @Override
        public void onBoostFinished() {
            onSizeCleaned(junkSize);
            finishedCount++;
        }
        
        @Override
        public void onBoostResult(BoostResult boostResult) {
        
        }
    };
    
    private Subscription timerSubscription;
    
    /**
     * If building or starting the intent with the list throws, the error is reported and the
     * activity starts with only the size; onCreate then takes the list from JunkTypeCache.
     */
    public static void start(Context context, ArrayList<JunkType> junks, long size) {
    
        try {
            Intent i = new Intent(context, CleanActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList(EXTRA_JUNK_LIST, junks);
            b.putLong(EXTRA_JUNK_SIZE, size);
            i.putExtras(b);
            context.startActivity(i);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Intent i = new Intent(context, CleanActivity.class);
            Bundle b = new Bundle();
            b.putLong(EXTRA_JUNK_SIZE, size);
            i.putExtras(b);
            context.startActivity(i);
        }
    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // retrieve junks from intent for using
        junkTypes = getIntent().getExtras().getParcelableArrayList(EXTRA_JUNK_LIST);
        
        // Falls back to the shared cache when the intent carried no list, and then to an empty
        // list so that the later size checks never see null.
        if (junkTypes == null) {
            junkTypes = JunkTypeCache.getInstance().getJunkTypes();
            if (junkTypes == null) {
                junkTypes = new ArrayList<>();
            }
        }
    
        totalSize = getIntent().getExtras().getLong(EXTRA_JUNK_SIZE);
        
        remainingSize = totalSize;
    
        initBackground();
        initToolbar();
        
        // With no junk types nothing is bound or cleaned. The page shows the optimal message in
        // place of a size and fades to the guide when the black-hole animation ends.
        if (junkTypes.size() <= 0) {
            mBlackHoleView.setSizeInfoView(mOptimalTxt);
            mBlackHoleView.finish(0);
            mOptimalTxt.setText(R.string.clean_reached_optimal_status);
            mOptimalTxt.setVisibility(View.VISIBLE);
            mCleanedTxt.setVisibility(View.GONE);
    
            mCleanUnitView.setVisibility(View.GONE);
            mCleanSizeView.setVisibility(View.GONE);
            
            mBlackHoleView.setOnAnimationListener(new BlackHoleView.OnAnimationListener() {
                @Override
                public void onAnimationFinished() {
                    animationDone = true;
                    fadeOutAndShowGuide(mCleaningView, mGuideView);
                }
            });
            
        } else {
            // start boost and cleaning
            bindService(new Intent(this, BoostService.class), boostConnection, BIND_AUTO_CREATE);
            // Connection callbacks arrive later on the main thread, after onCreate returns, so
            // initJunkLists below has already filled boostPackages and cleanPackages by the time
            // they are read.
            bindService(new Intent(this, CleanService.class), cleanConnection, BIND_AUTO_CREATE);
            
            // init junk boost packages and clean packages
            initJunkLists();
            initBlackHoleView();
        }
    
        // canDeepBoost needs boostPackages, which only initJunkLists sets, so with no junk types
        // this branch is always taken. Here the main guide view owns the ad, and a click fades to
        // it only after the final animation.
        if (!canDeepBoost()) {
            mGuideView.setOnInterstitialAdClickListener(new ResultGuideView.OnInterstitialAdClickListener() {
                @Override
                public void onAdClicked() {
                    if (animationDone) {
                        fadeOutAndShowGuide(mCleaningView, mGuideView);
                    }
                }
    
                @Override
                public void onAdClosed() {
                }
            });
            
            mGuideView.loadAd("1002255");
        }
        
        markReturnToMain();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    
        // The timer stops first so that no tick touches views after destruction.
        cancelTimer();
    
        mBlackHoleView.cancelAnimations();
        
        // totalTasks is 3 only in deep mode, where the ad lives on deepGuideView.
        if (totalTasks != 3) {
            mGuideView.releaseAd();
        } else if (deepGuideView != null) {
            deepGuideView.releaseAd();
        }
        
        // Services were bound only when there were junk types, so only then are they unbound;
        // unbindService throws for a connection that was never bound.
        if (junkTypes.size() > 0) {
        
            if (boostService != null) {
                boostService.releaseBoost();
            }
            unbindService(boostConnection);
        
            if (cleanService != null) {
                cleanService.onDestroy();
                cleanService.setCleanCallback(null);
            }
            unbindService(cleanConnection);
        
        }
    
        // needsCacheClear becomes true only after a guide has been shown.
        if (needsCacheClear) {
            EmptyHooks.onStopHook();
        }
        
        // Empties the shared cache so that a later launch does not reuse this run's junk list.
        JunkTypeCache.getInstance().clear();
    }
    
    @Override
    protected void beforeExit() {
        super.beforeExit();
        EventTracker.trackEvent("click_cleanjunk_return");
    }
    
    @Override
    protected void injectComponent(AppComponent appComponent) {
        CleanComponent.builder()
                .appComponent(appComponent)
                .cleanModule(new CleanModule(this))
                .build()
                .inject(this);
    }
    
    @Override
    protected PresenterProvider<CleanPresenter> getPresenterProvider() {
        return presenterProvider;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.clean_clean_activity;
    }
    
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mGuideView != null) {
            mGuideView.refresh();
        }
        if (deepGuideView != null) {
            deepGuideView.refresh();
        }
    }
    
    /**
     * Takes only selected entries: index 0 supplies the packages and sizes for the deep boost, and
     * index 3 supplies the packages for the normal boost plus junkSize. junkTypes must hold at
     * least four entries, or get throws. Example: selected sizes 10 and 30 at index 3 give
     * junkSize 40.
     */
    private void initJunkLists() {
        boostPackages = new ArrayList<>();
        cleanPackages = new ArrayList<>();
        
        for (BaseJunk junk : junkTypes.get(0).getJunks()) {
            if (junk.isSelected()) {
                boostPackages.add(junk.getPackageName());
                junkSizes.add(junk.getSize());
            }
        }
        
        for (BaseJunk junk : junkTypes.get(3).getJunks()) {
            if (junk.isSelected()) {
                cleanPackages.add(junk.getPackageName());
                junkSize += junk.getSize();
            }
        }
        
    }
    
    /**
     * The normal black hole animates the junks at index 3.
     */
    private void initBlackHoleView() {
        mBlackHoleView.setJunks(junkTypes.get(3).getJunks());
        mBlackHoleView.setSizeInfoView(mSizeInfoView);
        mBlackHoleView.startRotateAnimation();
    }
    
    /**
     * Requires accessibility to be enabled, at least one package to boost, and the SystemUtils
     * device check to return false.
     */
    private boolean canDeepBoost() {
        return AccessibilityHelper.isAccessibilityEnabled(this) && boostPackages != null && boostPackages.size() > 0 && !SystemUtils.isXiaomiDevice();
    }
    
    /**
     * Builds the overlay given to BoostService.showBoostView and repoints mCleanSizeView,
     * mCleanUnitView, mCleanedTxt and mSizeInfoView at its copies, so later size updates draw on
     * the overlay rather than the activity layout. Inside it the normal black hole is hidden; the
     * guide option and the back button call exitCleaning, and the deep animation's end shows the
     * total and fades to the overlay's guide.
     */
    private View createDeepCleaningView() {
        cleaningView = LayoutInflater.from(this).inflate(R.layout.clean_cleaning_layout, null);
        mCleanSizeView = (TextView) cleaningView.findViewById(R.id.clean_cleaned_free_size);
        mCleanUnitView = (TextView) cleaningView.findViewById(R.id.clean_cleaned_free_unit);
        mCleanedTxt = (TextView) cleaningView.findViewById(R.id.clean_cleaned_freed);
        mSizeInfoView = cleaningView.findViewById(R.id.clean_cleaned_result_data_lLyt);
        deepBlackHoleView = (BlackHoleView4Deep) cleaningView.findViewById(R.id.clean_black_hole_view_deep);
        cleaningView.findViewById(R.id.clean_black_hole_view).setVisibility(View.GONE);
        deepBlackHoleView.setVisibility(View.VISIBLE);
        cleaningBlackHoleLayout = (RelativeLayout) cleaningView.findViewById(R.id.clean_cleaning_blackhole_view);
        deepGuideView = (ResultGuideView) cleaningView.findViewById(R.id.common_result_page_guideview);
    
        cleaningView.setBackgroundResource(ResourceMappers.storageBackground(totalSize));
        
        deepBlackHoleView.setJunks(junkTypes.get(0).getJunks());
        deepBlackHoleView.setSizeInfoView(mSizeInfoView);
        deepBlackHoleView.startRotation();
        deepGuideView.setOnClickGuideOptionListener(new ResultGuideView.GuideOptionListener() {
            @Override
            public void onGuideOptionClick() {
                exitCleaning();
            }
        });
        
        deepGuideView.setOnInterstitialAdClickListener(new ResultGuideView.OnInterstitialAdClickListener() {
            @Override
            public void onAdClicked() {
                if (animationDone) {
                    fadeOutAndShowGuide(cleaningBlackHoleLayout, deepGuideView);
                }
            }
    
            @Override
            public void onAdClosed() {
            }
        });
        
        deepGuideView.loadAd("1002255");
        
        deepBlackHoleView.setOnAnimationListener(new BlackHoleView4Deep.AnimationEndListener() {
            @Override
            public void onAnimationFinished() {
                showCleanSize(totalSize);
                
                mCleanedTxt.setText(R.string.clean_freed);
                
                animationDone = true;
                
                fadeOutAndShowGuide(cleaningBlackHoleLayout, deepGuideView);
            }
        });
        
        LinearLayout titleLayout = (LinearLayout) cleaningView.findViewById(R.id.clean_cleaning_title_layout);
        // A 56 dp title bar is placed just below the status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 56.0F));
        params.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(params);
        titleLayout.setVisibility(View.VISIBLE);
        
        cleaningView.findViewById(R.id.clean_cleaning_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCleaning();
            }
        });
        
        return cleaningView;
    }
    
    /**
     * While a deep boost is running, only that boost is stopped and the user stays on this screen.
     * Otherwise the boost is finished and the task is cleared back to the main screen; either way
     * boostService must already be bound.
     */
    private void exitCleaning() {
        if (boostService.isDeepBoosting()) {
            boostService.stopDeepBoost();
        } else {
            boostService.finishBoost();
            AppUtils.clearTaskAndGoMain(this);
        }
        if (deepGuideView != null) {
            deepGuideView.releaseAd();
        }
    }
    
    /**
     * Adds this run's amount to the stored statistic, using the field totalSize minus junkSize,
     * since the local variable shadows the field. Example: stored 1000, totalSize 500 and junkSize
     * 120 store 1380.
     */
    @Override
    public void onCleanFinished() {
        finishedCount++;
        
        // update clean statistics
        long totalSize = AppSettings.getInstance().getLong("KEY_STATISTICS_CLEAN_TOTAL", 0L);
        AppSettings.getInstance().putLong("KEY_STATISTICS_CLEAN_TOTAL", totalSize + this.totalSize - junkSize);
        EventBus.getDefault().post("REFRESH_MAIN_DRAWER_EVENT");
    }
    
    // count down timer that decides finished size
    @Override
    public void onSizeCleaned(long cleaned) {
        // Each call lowers remainingSize, clamped at 0, and starts the timer only if none is
        // running; later calls just lower the value that the running timer reads. Example:
        // remaining 300 and cleaned 500 give 0.
        remainingSize -= cleaned;
        
        if (remainingSize < 0) {
            remainingSize = 0;
        }
        
        if (timerSubscription == null || timerSubscription.isUnsubscribed()) {
            // The first tick fires at once and ticks run on the main thread, so they can touch
            // views and read the fields the callbacks set.
            timerSubscription = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .onBackpressureBuffer().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        
                        }
                        
                        @Override
                        public void onError(Throwable e) {
                            Logger.log("CleanActivity", " error " + e.toString());
                        }
                        
                        @Override
                        public void onNext(Long value) {
                            Logger.log("CleanActivity", " remained size " + remainingSize + " finished " + finishedCount + " total " + totalTasks);
                        
                            updateBackground(remainingSize);
                        
                            // Only deep mode writes the size on each tick; outside it,
                            // textAnimator animates the number from the clean connection.
                            if (totalTasks == 3) {
                                showCleanSize(totalSize - remainingSize);
                            }
                        
                            mCleanedTxt.setText(R.string.clean_cleaning);
                        
                            // Once every task has reported, a tick that still finds size left sets
                            // it to 0 and the next tick finishes. That way the last background
                            // update sees 0 before the ending plays.
                            if (finishedCount >= totalTasks) {
                            
                                if (remainingSize > 0) {
                                    remainingSize = 0;
                                } else {
                                    // In deep mode, finishing also records the clean time and
                                    // returns to the main screen with the task cleared.
                                    if (deepBlackHoleView != null) {
                                        deepBlackHoleView.stopAnimations();
                                        AppSettings.getInstance().updateCleanTime();
                                        AppUtils.clearTaskAndGoMain(CleanActivity.this);
                                    }
                                    // When the normal black hole's ending animation finishes, the
                                    // full total replaces the counted value, the clean time and
                                    // the executed flag are saved, and the page fades to the
                                    // guide.
                                    mBlackHoleView.finish(5000);
                                    mBlackHoleView.setOnAnimationListener(new BlackHoleView.OnAnimationListener() {
                                        @Override
                                        public void onAnimationFinished() {
                                            textAnimator.cancelAnimation();
                                    
                                            showCleanSize(totalSize);
                                    
                                            mCleanedTxt.setText(R.string.clean_freed);
                                    
                                            AppSettings.getInstance().updateCleanTime();
                                            AppSettings.getInstance().putBoolean("KEY_CLEAN_EXCUTED", true);
                                            animationDone = true;
                                    
                                            fadeOutAndShowGuide(mCleaningView, mGuideView);
                                        
                                        }
                                    });
                                
                                    // Apart from cancelTimer's other callers, the timer stops only
                                    // here, so it keeps ticking until every task has reported and
                                    // the size has reached 0.
                                    cancelTimer();
                                }
                            }
                        }
                    });
        }
    }
    
    /**
     * The parameter shadows the field; callers pass either the full total or the amount freed so
     * far.
     */
    private void showCleanSize(long totalSize) {
        String[] sizes = SizeFormatUtils.splitFormattedSize(totalSize);
        if (sizes != null) {
            mCleanSizeView.setText(sizes[0]);
            mCleanUnitView.setText(sizes[1]);
        }
    }
    
    @Override
    public void onDeepBoostStarted() {
    
    }
    
    /**
     * Receives string events from the default EventBus; only "EVENT_FINISH" closes the activity.
     */
    @Subscribe
    public void callFinish(String str) {
        if (str.equals("EVENT_FINISH")) {
            finish();
        }
    }
    
    /**
     * Counts one task and resets sizeIndex, so that a later deep boost credits junkSizes from the
     * start again.
     */
    @Override
    public void onBoostCompleted() {
        finishedCount++;
        sizeIndex = 0;

        if (deepBlackHoleView != null) {
            deepBlackHoleView.stopAnimations();
        }

    }
    
    /**
     * Each progress step credits the next boosted app's size in selection order and ignores
     * position and total; steps beyond junkSizes credit nothing. Example: sizes [50, 20] credit
     * 50, then 20, then nothing.
     */
    @Override
    public void onDeepBoostProgress(String packageName, int position, int total) {
        if (sizeIndex < junkSizes.size()) {
            onSizeCleaned(junkSizes.get(sizeIndex));
            sizeIndex++;
        }
    }
    
    @Override
    public void onDeepBoostStepDone() {
        // Each deep-boost step that reports done counts one more finish toward totalTasks.
        finishedCount++;
    }
    
    private void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }
    
    /**
     * A background cross-fade starts only when the size moves to a different background resource;
     * it begins after 3000 ms and lasts 3000 ms. Both layouts must have TransitionDrawable
     * backgrounds, or the cast throws.
     */
    private void updateBackground(long remainingSize) {
        nextBgRes = ResourceMappers.storageBackground(remainingSize);
        if (currentBgRes != nextBgRes) {
            currentBgRes = nextBgRes;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TransitionDrawable) mCleaningLayout.getBackground()).startTransition(3000);
                    if (cleaningView != null) {
                        ((TransitionDrawable) cleaningView.getBackground()).startTransition(3000);
                    }
                }
            }, 3000);
        }
    
    }
    
    /**
     * Records the starting resource, so the first updateBackground transitions only if the size
     * maps to a different one.
     */
    private void initBackground() {
    
        currentBgRes = ResourceMappers.storageBackground(totalSize);
        mCleaningLayout.setBackgroundResource(currentBgRes);
    
    }
    
    /**
     * Fades the view out over 500 ms after a 500 ms delay, then hides it, shows the guide with its
     * ad, and sets needsCacheClear for onDestroy.
     */
    private void fadeOutAndShowGuide(final View view, final ResultGuideView guide) {
        view.animate().alpha(0f)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(View.GONE);
                        guide.setVisibility(View.VISIBLE);
                        guide.refreshAndShowAd();
                        needsCacheClear = true;
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    
                    }
                })
                .setStartDelay(500)
                .start();
    }
    
}
