/*
 * Shows a CPU temperature screen that either reports that no cooling is needed, or scans running
 * apps, lists them and runs a boost while animating a temperature drop. When AppSettings says
 * cooling is due, initialize starts a timed progress bar, binds BoostService and reads the
 * temperature. The service connection then loads the app list and starts a scan, onProcessesLoaded
 * completes the progress and filters the results, and onDataReady fills the list or falls back to
 * the idle result. Pressing the cool button boosts the scanned processes; onBoostFinished hides
 * the fan after a delay, which leads through onFanHidden to playResultAnimation,
 * playCoolingAnimation and fadeOutCoolingView, ending on the ad guide view. The flags and animator
 * fields carry this state across callbacks so onDestroy can stop whatever is still running.
 */
package com.talvivia.android.soloclean.cpu.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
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
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.boost.transition.AppListLoader;
import com.talvivia.android.soloclean.clean.widget.ResultGuideView;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.EmptyHooks;
import com.talvivia.android.soloclean.common.utils.ResourceMappers;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.widget.CircularProgressBar;
import com.talvivia.android.soloclean.common.widget.CommonResultImgLayout;
import com.talvivia.android.soloclean.common.widget.FanView;
import com.talvivia.android.soloclean.common.widget.WaveView;
import com.talvivia.android.soloclean.cpu.adapter.CpuListAdapter;
import com.talvivia.android.soloclean.cpu.di.CpuActivityModule;
import com.talvivia.android.soloclean.cpu.di.DaggerCpuComponent;
import com.talvivia.android.soloclean.cpu.presenter.CpuTempPresenter;
import com.talvivia.android.soloclean.cpu.monitor.CpuTempMonitor;
import com.talvivia.android.soloclean.cpu.widget.CPUScanView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;

/**
 * <h1>CPU散热</h1>
 */
public final class CpuTempActivity extends BaseActivity<CpuTempPresenter, Object> implements BoostEvents.BoostEventListener, ProcessCallbacks.ProcessListener, IconCache.IconsReadyListener, FanView.OnFanHideListener {
  // UI
  @BindView(R.id.common_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.common_toolbar_title_txt)
  TextView mTitleTxt;
  @BindView(R.id.cpu_temp_loading_layout)
  View mLoading;
  @BindView(R.id.cpu_cooling_layout)
  View mCoolingLayout;
  @BindView(R.id.cpu_cool_start_btn)
  Button mCoolBtn;
  @BindView(R.id.cpu_cool_top_layout)
  View mTopLayout;
  @BindView(R.id.cpu_cool_temp_txt)
  TextView mTopTempTxt;
  @BindView(R.id.cpu_cool_status_txt)
  TextView mTopStatusTxt;
  @BindView(R.id.cpu_scan_progress_bar)
  CircularProgressBar mProgress;

  @BindView(R.id.cpu_temp_scan_view)
  CPUScanView mScanView;
  @BindView(R.id.common_custom_title_txt)
  TextView mCustomTitle;
  @BindView(R.id.common_custom_title_layout)
  View mTitleLayout;
  @BindView(R.id.common_result_page_guideview)
  ResultGuideView mGuideView;

  @BindView(R.id.cpu_cool_result_recycler)
  RecyclerView mRecyclerView;
  @BindView(R.id.cpu_cooling_view)
  View mCoolingView;
  @BindView(R.id.cpu_cooling_optimal_txt)
  TextView mOptimalTxt;
  @BindView(R.id.cpu_cooling_result_img_layout)
  View mResultImgLayout;
  @BindView(R.id.cpu_cooling_size_layout)
  View mSizeLayout;
  @BindView(R.id.cpu_cooling_waveview)
  WaveView mWaveView;
  @BindView(R.id.cpu_cooling_fanview)
  FanView mFanView;
  @BindView(R.id.cpu_cooling_status)
  TextView mStatusTxt;
  @BindView(R.id.cpu_cooling_result_data_lLyt)
  View mResultData;
  @BindView(R.id.cpu_cooling_result_temp_txt)
  TextView mResultTempTxt;
  @BindView(R.id.cpu_cool_result_temp_unit_txt)
  TextView mResultUnitTxt;
  @BindView(R.id.cpu_effect_time_desc_txt)
  TextView mEffectDescTxt;
  // Services
  private BoostService boostService;
  /**
   * Created in initialize only on the cooling-due path, in the same branch as the service binding.
   */
  private IconCache iconCache;
  // Injects
  @Inject
  PresenterProvider<CpuTempPresenter> presenterProvider;
  // Data
  private double temperature;
  /**
   * Degrees subtracted for display, 2, 3 or 4, set by randomizeCoolingDelta; onBoostFinished later
   * shows this same value as the result.
   */
  private int coolingDelta;
  /**
   * Stays false until playCoolingAnimation ends, so an earlier ad click does not fade the cooling
   * view.
   */
  private boolean resultShown;
  /**
   * Set when fadeOutCoolingView starts; onDestroy calls EmptyHooks.onStartHook only when it is
   * true.
   */
  private boolean coolingFinished;
  // Adapter
  private CpuListAdapter adapter;
  /**
   * Holds the latest progress run; onProcessesLoaded cancels it if it is still running before
   * replacing it.
   */
  private ValueAnimator progressAnimator;
  private AnimatorSet coolingAnimator;
  private AnimatorSet resultAnimator;
  /**
   * Replaced by the scan result in onProcessesLoaded and passed as a whole to the boost in
   * onCooling.
   */
  private List<BoostAppInfo> processes = new ArrayList<>();
  /**
   * Filtered subset shown in the list; onDataReady inserts an extra entry at index 0 when it is
   * not empty.
   */
  private List<BoostAppInfo> selectedItems = new ArrayList<>();
  /**
   * Created with the activity on the main thread, so the delayed runnable in onBoostFinished runs
   * on the UI thread.
   */
  private Handler handler = new Handler();
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      boostService = ((BoostService.LocalBinder) service).getService();
      // CPU mode is set before the scan, which starts only after the app list has loaded.
      boostService.setCpuMode(true);
      AppListLoader.loadApps(new AppListLoader.AppListCallback() {
        @Override
        public void onAppsLoaded(List<String> applist) {
          // The activity itself is passed as the listener for the scan.
          boostService.startScan(CpuTempActivity.this, applist);
        }
      });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Cleared so that onDestroy skips release for a service that is gone.
      boostService = null;
    }
  };

  /**
   * 启动界面
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, CpuTempActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mGuideView != null) {
      mGuideView.refresh();
    }
  }

  /**
   * 初始化界面
   */
  private void initialize() {
    // 判断是否需要冷却
    if (AppSettings.getInstance().isCpuCoolDue()) {
      // Cooling path: the timed progress starts, the scanning service is bound and the icon cache
      // that onProcessesLoaded uses is created, so none of these exist on the idle path.
      setupProgress();
      // 启动服务
      Intent intent = new Intent(this, BoostService.class);
      bindService(intent, serviceConnection, BIND_AUTO_CREATE);
      iconCache = new IconCache(getApplicationContext());
      // 顶部Bar
      setSupportActionBar(mToolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        mTitleTxt.setText(getString(R.string.cpu_cool));
      }
      // CPU温度监测
      CpuTempMonitor.read(new CpuTempMonitor.TempCallback() {
        @Override
        public void onTemperature(double temp) {
          // Each reading updates the text, the status colours and the button background, and is
          // stored for animateTempDrop; English locale keeps a dot separator, e.g. 47.26 shows as
          // 47.3.
          mTopTempTxt.setText(String.format(Locale.ENGLISH, "%.1f", temp));
          updateTempStatus(temp);
          mCoolBtn.setBackgroundResource(ResourceMappers.ratioButtonBackground(temp));
          temperature = temp;
        }
      });
    } else {
      // Not due: no service is bound, iconCache stays null, and the optimal result is shown
      // instead.
      showIdleResult();
    }
    // 广告
    mGuideView.setOnInterstitialAdClickListener(new ResultGuideView.OnInterstitialAdClickListener() {
      @Override
      public void onAdClicked() {
        // Both an ad click here and the end of playCoolingAnimation lead into fadeOutCoolingView.
        if (resultShown) {
          fadeOutCoolingView();
        }
      }

      @Override
      public void onAdClosed() {

      }
    });
    // Runs on both paths, so the guide ad is requested whether or not cooling is due.
    mGuideView.loadAd("1002256");
    onViewsInitialized();
  }

  /**
   * 更新温度状态
   *
   * @param temp 温度
   */
  private void updateTempStatus(double temp) {
    // Three bands: 40 or below is good, above 40 and below 50 is heated, 50 and above is
    // overheated; e.g. 40.0 is good, 49.9 heated, 50.0 overheated.
    if (temp <= 40) { // 低
      mTopLayout.setBackgroundResource(R.drawable.common_scanning_gradient_blue_bg);
      mTopStatusTxt.setText(R.string.cpu_status_good);
    } else if (temp < 50) { // 中
      mTopLayout.setBackgroundResource(R.drawable.common_scanning_gradient_yellow_bg);
      mTopStatusTxt.setText(R.string.cpu_heated);
    } else { // 高
      mTopLayout.setBackgroundResource(R.drawable.common_scanning_gradient_red_bg);
      mTopStatusTxt.setText(R.string.cpu_overheated);
    }
  }

  /**
   * 设置进度
   */
  private void setupProgress() {
    mProgress.setProgress(0);
    mProgress.setBackgroundColor(Color.parseColor("#55FFFFFF"));
    mProgress.setPrimaryColor(Color.parseColor("#CCFFFFFF"));
    mProgress.setThumbEnabled(true);
    // The ring width is given in dp and converted to pixels for the screen density.
    mProgress.setCircleWidth(ScreenUtils.dpToPx(SoloCleanApplication.getInstance(), 5.0f));
    // Only 80 of 100 is reached on a timer. The remaining 20 are filled by onProcessesLoaded once the
    // real scan completes.
    animateProgress(0, 80, 10000, null);
    // 顶部标题
    mCustomTitle.setText(R.string.cpu_cool);
    mTitleLayout.setVisibility(View.VISIBLE);
    // 扫描动画
    mScanView.post(new Runnable() {
      @Override
      public void run() {
        // Posted to the view's queue, so startScan runs later rather than inside setupProgress.
        mScanView.startScan();
      }
    });
  }

  /**
   * 进度动画
   *
   * @param fromProgress 开始进度
   * @param toProgress   结束进度
   * @param duration     动画时间
   */
  private void animateProgress(int fromProgress, int toProgress, int duration, AnimatorListenerAdapter endListener) {
    // Each call builds a new linear animator and overwrites progressAnimator; values go straight
    // to the bar. For 0 to 80 over 10000 ms the bar gains 8 per second, so after 5 s it reads 40.
    progressAnimator = ValueAnimator.ofFloat(fromProgress, toProgress);
    progressAnimator.setDuration(duration);
    progressAnimator.setInterpolator(new LinearInterpolator());
    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        mProgress.setProgressImmediately((float) animation.getAnimatedValue());
      }
    });
    // The optional end listener is how onProcessesLoaded chains its work onto the final run.
    if (endListener != null) {
      progressAnimator.addListener(endListener);
    }
    progressAnimator.start();
  }

  @Override
  protected void injectComponent(AppComponent parentComponent) {
    // Builds this screen's Dagger component, whose inject call fills presenterProvider.
    DaggerCpuComponent.builder().appComponent(parentComponent).cpuActivityModule(new CpuActivityModule()).build().inject(this);
  }

  @Override
  protected PresenterProvider<CpuTempPresenter> getPresenterProvider() {
    return presenterProvider;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cpu_temp_activity;
  }

  /**
   * BACK键
   */
  @OnClick(R.id.common_toolbar_home)
  public void onBack() {
    finish();
  }

  /**
   * 散热
   */
  @OnClick(R.id.cpu_cool_start_btn)
  public void onCooling() {
    // Boosts the full scanned list in processes, not the filtered selectedItems shown on screen.
    boostService.boost(this, processes, null);
    // UI
    mCoolingLayout.setVisibility(View.VISIBLE);
    mTitleLayout.setVisibility(View.VISIBLE);
    mFanView.startAnimation();
    // Registering this activity as the hide listener is what later routes onFanHidden into the
    // result animation.
    mFanView.setFanHideCallback(this);
    mStatusTxt.setText(R.string.cpu_cooling);
    // 温度递减动画
    animateTempDrop();
  }

  /**
   * 温度下降动画
   */
  private void animateTempDrop() {
    // A new delta is drawn each call; e.g. temperature 45.0 with delta 3 animates the result text
    // from 45.0 to 42.0 over 3000 ms.
    randomizeCoolingDelta();
    float oldTemp = (float) temperature;
    float newTemp = oldTemp - coolingDelta;
    ValueAnimator tempAnimator = ValueAnimator.ofFloat(oldTemp, newTemp);
    tempAnimator.setDuration(3000);
    tempAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        mResultTempTxt.setText(String.format(Locale.ENGLISH, "%.1f", animValue));
      }
    });
    tempAnimator.start();
  }

  /**
   * 随机温度变化
   */
  private void randomizeCoolingDelta() {
    // nextInt(3) gives 0, 1 or 2, so the delta is 2, 3 or 4.
    coolingDelta = new Random().nextInt(3) + 2;
  }

  @Override
  public void onProcessesLoaded(final List<BoostAppInfo> items) {
    // The timed run may still be heading for 80; cancelling it stops two animators from writing to
    // the bar.
    if (progressAnimator.isRunning()) {
      progressAnimator.cancel();
    }
    // 进度完成
    animateProgress(mProgress.getActualProgress(), 100, 2000, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Storing, filtering and the icon load all wait until the bar reaches 100.
        processes = items;
        // selectedItems is filled before the icon load starts because onDataReady builds the
        // list from it.
        selectedItems = boostService.filterApps(processes);
        iconCache.loadIcons(BoostUtils.getPackageNames(selectedItems), CpuTempActivity.this);
      }
    });
  }

  @Override
  public void onProgressUpdate(int pid, int current, String processName) {

  }

  @Override
  public void onDataReady() {
    // Switches from the scanning state to the list: the scan animation stops, the cool button
    // appears, and the loading and title layouts hide.
    mScanView.stopScan();
    mCoolBtn.setVisibility(View.VISIBLE);
    mLoading.setVisibility(View.GONE);
    mTitleLayout.setVisibility(View.GONE);
    // An empty filtered list means there is nothing to cool, so the idle result replaces an empty
    // list.
    if (!selectedItems.isEmpty()) {
      // 列表头部
      BoostAppInfo info = new BoostAppInfo();
      // The extra entry has type 4, is unchecked and has an empty package name. It goes into
      // selectedItems itself at index 0, ahead of the apps.
      info.setType(4);
      info.setChecked(false);
      info.setPackageName("");
      selectedItems.add(0, info);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      adapter = new CpuListAdapter(this, selectedItems);
      mRecyclerView.setAdapter(adapter);
    } else {
      showIdleResult();
    }
  }

  /**
   * 空闲时的展示（不需要冷却）
   */
  private void showIdleResult() {
    // Reuses the cooling layout for the no-cooling case: the fan, temperature texts, status and
    // effect text are hidden, and the result image and optimal text are shown.
    mCoolingLayout.setVisibility(View.VISIBLE);
    mTitleLayout.setVisibility(View.VISIBLE);
    mFanView.setVisibility(View.GONE);
    mResultImgLayout.setVisibility(View.VISIBLE);
    mOptimalTxt.setVisibility(View.VISIBLE);
    mResultTempTxt.setVisibility(View.GONE);
    mResultUnitTxt.setVisibility(View.GONE);
    mStatusTxt.setVisibility(View.GONE);
    mEffectDescTxt.setVisibility(View.GONE);
    mCustomTitle.setText(R.string.cpu_cool);
    mCoolingLayout.post(new Runnable() {
      @Override
      public void run() {
        // Posted so the animation runs after layout, when the widths and heights it reads are
        // known.
        playResultAnimation(true);
      }
    });
  }

  public void onBoostStart() {

  }

  public void onBoostProgress(BoostAppInfo app) {

  }

  @Override
  public void onBoostFinished() {
    // Waits 3000 ms, the same length as the temperature drop, and goes through handler so
    // onDestroy can remove it.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mFanView.hide();
        mStatusTxt.setText(R.string.cpu_down);
        mEffectDescTxt.setVisibility(View.VISIBLE);
        // The result text now shows the drop itself, e.g. a delta of 3 shows as 3.0.
        mResultTempTxt.setText(String.format(Locale.ENGLISH, "%.1f", coolingDelta * 1f));
        // Records the cooling time in AppSettings, which also supplies the isCpuCoolDue check in
        // initialize.
        AppSettings.getInstance().setCpuCoolTime(System.currentTimeMillis());
      }
    }, 3000);
  }

  @Override
  public void onBoostResult(BoostResult boostResult) {

  }

  @Override
  public void onFanHidden() {
    // Reached after a real boost, so the non-optimal variant plays and mResultData fades in later.
    playResultAnimation(false);
  }

  /**
   * 播放结果图标动画
   *
   * @param optimal 是否温度最优，不需要散热
   */
  public void playResultAnimation(final boolean optimal) {
    // Scales the result image from 0 to 1 over 700 ms. When optimal, the image alpha and the
    // mOptimalTxt alpha also rise from 0 to 1; otherwise only the two scale animators play, so the
    // null optimalAnimator is never passed on.
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mResultImgLayout, "scaleX", 0f, 1f);
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mResultImgLayout, "scaleY", 0f, 1f);
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mResultImgLayout, "alpha", 0f, 1f);
    ObjectAnimator optimalAnimator = null;
    if (optimal) {
      optimalAnimator = ObjectAnimator.ofFloat(mOptimalTxt, "alpha", 0f, 1f);
    }
    resultAnimator = new AnimatorSet();
    resultAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        mResultImgLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Start wave animator
        mWaveView.setInitialRadius(mSizeLayout.getWidth() / 2.1f);
        mWaveView.setDuration(5000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.parseColor("#59FFFFFF"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.setAlpha(0.5f);
        mWaveView.start();
        // 播放下降动画
        AnimatorSet coolingAnimator = playCoolingAnimation(optimal ? mOptimalTxt : mResultData);
        coolingAnimator.start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    resultAnimator.setDuration(700);
    resultAnimator.setInterpolator(new DecelerateInterpolator());
    if (optimal) {
      resultAnimator.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, optimalAnimator);
    } else {
      resultAnimator.playTogether(scaleXAnimator, scaleYAnimator);
    }
    resultAnimator.start();
  }

  /**
   * 温度降低动画
   *
   * @param dataLayout 文字View
   * @return 动画
   */
  private AnimatorSet playCoolingAnimation(View dataLayout) {
    coolingAnimator = new AnimatorSet();
    // Moves the cooling view up by 30% of the result image height, e.g. 400 px gives -120 px; with
    // only an end value given, it starts from the current translation.
    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mCoolingView, "translationY", -mResultImgLayout.getHeight() * 0.3f);
    ObjectAnimator dataAlphaAnimator = ObjectAnimator.ofFloat(dataLayout, "alpha", 0f, 1f);
    coolingAnimator.setDuration(800);
    // The 500 ms delay plus the 800 ms duration make the text fully visible 1.3 s after start.
    coolingAnimator.setStartDelay(500);
    coolingAnimator.setInterpolator(new DecelerateInterpolator());
    coolingAnimator.playTogether(translateAnimator, dataAlphaAnimator);
    coolingAnimator.start();
    coolingAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // resultShown enables the ad-click path, the result image plays its star animation, and
        // the fade to the guide view begins.
        resultShown = true;
        CommonResultImgLayout resultImgLayout = (CommonResultImgLayout) mCoolingView.findViewById(R.id.cpu_cooling_result_img);
        resultImgLayout.playStarAnimation();
        fadeOutCoolingView();
      }
    });
    return coolingAnimator;
  }

  /**
   * 淡化CoolingView
   */
  private void fadeOutCoolingView() {
    // Set before the fade, so onDestroy still runs the hook if the screen closes mid-fade.
    coolingFinished = true;
    // Fades to 0 over 500 ms after a 500 ms delay. Only at the end is the guide view shown with a
    // refreshed ad and the cooling view removed from layout.
    mCoolingView.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        mGuideView.refreshAndShowAd();
        mGuideView.setVisibility(View.VISIBLE);
        mCoolingView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    }).setStartDelay(500).start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mGuideView != null) {
      mGuideView.releaseAd();
    }
    if (coolingFinished) {
      EmptyHooks.onStartHook();
    }
    if (boostService != null) {
      boostService.release();
    }
    // iconCache is made together with the binding in initialize.
    if (iconCache != null) {
      // On the idle path iconCache is null, and no unbind is attempted because nothing was bound.
      unbindService(serviceConnection);
    }
    // Each animation below is stopped only if its object exists and is still running.
    if (mFanView != null && mFanView.isRunning()) {
      mFanView.release();
    }
    if (mWaveView != null && mWaveView.isRunning()) {
      mWaveView.stop();
    }
    if (resultAnimator != null && resultAnimator.isRunning()) {
      resultAnimator.cancel();
    }
    if (coolingAnimator != null && coolingAnimator.isRunning()) {
      coolingAnimator.cancel();
    }
    if (mCoolingView != null) {
      mCoolingView.removeCallbacks(null);
      mCoolingView.clearAnimation();
    }
    if (mCoolingLayout != null) {
      mCoolingLayout.removeCallbacks(null);
    }
    if (mScanView != null && mScanView.isScanning()) {
      mScanView.removeCallbacks(null);
      mScanView.stopScan();
    }
    if (progressAnimator != null && progressAnimator.isRunning()) {
      progressAnimator.cancel();
    }
    // A null token removes every pending runnable and message, including the delayed result update
    // from onBoostFinished, so it cannot touch views after destroy.
    handler.removeCallbacksAndMessages(null);
  }
}
