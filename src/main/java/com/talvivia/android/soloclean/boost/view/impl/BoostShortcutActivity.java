/*
 * Shows a one-tap memory boost: an animation runs while a bound BoostService scans processes, then
 * a result panel with an optional native ad. Control flows from onCreate to bindService, to
 * serviceConnection, to AppListLoader, and then to startScan with this activity as listener. From
 * there, onProcessesLoaded boosts the apps, stores the freed size and ends the animation view. Its
 * finish callback, onAnimationFinished, fades out and calls showResult. The fields boostService,
 * freedSizeText and adManager carry state between these steps, and onDestroy releases the service
 * and the ad.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.nativeads.NativeAdWrapper;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.talvivia.android.boostlibrary.boost.BoostEvents;
import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.model.BoostResult;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.boostlibrary.utils.BoostUtils;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.boost.di.BoostShortcutComponent;
import com.talvivia.android.soloclean.boost.di.BoostShortcutModule;
import com.talvivia.android.soloclean.boost.presenter.BoostShortcutPresenter;
import com.talvivia.android.soloclean.boost.transition.AppListLoader;
import com.talvivia.android.soloclean.boost.transition.TransitionAnimator;
import com.talvivia.android.soloclean.boost.widget.BoostShortCutAnimView;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.ActivityHelper;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 一键加速
 */
public final class BoostShortcutActivity extends BaseActivity<BoostShortcutPresenter, Object> implements BoostEvents.BoostEventListener, ProcessCallbacks.ProcessListener, BoostShortCutAnimView.OnAnimFinishCallback {
    /**
     * The view fields are assigned by BoostShortcutActivity_ViewBinding, which writes them
     * directly, so they cannot be private; they are nulled again on unbind.
     */
    @BindView(R.id.boost_shortcut_bg_view)
    View mBoostShortcutBg;
    @BindView(R.id.boost_shortcut_result_layout)
    View mBoostShortResultLayout;
    @BindView(R.id.boost_shortcut_layout)
    LinearLayout mBoostShortLayout;
    @BindView(R.id.boost_shortcut_result_size_txt)
    TextView mSizeTxt;
    @BindView(R.id.boost_shortcut_close_layout)
    RelativeLayout mAdCloseLayout;
    @BindView(R.id.boost_ad_rlyt)
    RelativeLayout mAdContainRlytView;
    @BindView(R.id.boost_ad_ps_llyt)
    LinearLayout mAdPsLayout;
    @BindView(R.id.screenlock_item_llyt)
    LinearLayout mAdItemLlyt;
    @BindView(R.id.common_admob_content_ad_view)
    NativeContentAdView mAdmobContentAdView;
    @BindView(R.id.common_admob_install_ad_view)
    NativeAppInstallAdView mAdmobInstallAdView;
    @BindView(R.id.boost_shortcut_result_desc_txt)
    TextView mDescTxt;
    @BindView(R.id.boost_shortcut_release_more_txt)
    TextView mReleaseTxt;

    /**
     * Written by BoostShortcutActivityMembersInjector during injectComponent, hence
     * package-visible.
     */
    @Inject
    TransitionAnimator animHelper;
    @Inject
    PresenterProvider<BoostShortcutPresenter> presenterProvider;

    /**
     * Looked up by id in onCreate rather than bound, and reused by the animation callbacks.
     */
    private BoostShortCutAnimView animView;
    /**
     * Created when the activity is constructed and handed to the pulse animation in
     * updateBackground.
     */
    private Handler handler = new Handler();
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected.
     */
    private BoostService boostService;
    /**
     * Written only by computeFreedSize; while it is null or empty, showResult shows nothing.
     */
    private String freedSizeText;

    /**
     * Created in initAd; onDestroy checks it for null before releasing.
     */
    private NativeAdWrapper adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTransition(this);
        // Setting the status bar color needs API 21 or later, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        animView = (BoostShortCutAnimView) findViewById(R.id.boost_short_cut_anim_view);
        ActivityHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.boost_shortcut_anim_bg));
        // The posted runnable runs after onCreate returns, so the finish callback set below is
        // already registered when startAnimation is called.
        animView.post(new Runnable() {
            @Override
            public void run() {
                animView.startAnimation();
                updateBackground();
            }
        });
        animView.setOnFinishCallback(this);

        // serviceConnection 会在 onServiceConnected 获取到 boostService时开始扫描清理
        bindService(new Intent(this, BoostService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // The ad area stays hidden until showResult finds a loaded ad.
        mAdContainRlytView.setVisibility(View.GONE);
        initAd();
        EventTracker.trackEvent("click_jiasuqiu_dianji");
    }

    // 初始化结果页广告
    private void initAd() {
        // The ad is requested now so it may be ready at result time; showResult treats an ad not
        // yet loaded as no ad.
        adManager = NativeAdWrapper.getInstance(SoloCleanApplication.getInstance(), "YOUR_AD_PLACEMENT_ID");
        adManager.loadAd();
    }

    private void updateBackground() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        SystemUtils.fillMemoryInfo(this, info);
        // With totalMem 4000 MB and availMem 600 MB, (3400 / 4000) * 100 = 85, which selects the
        // red pulse. If totalMem is 0, 0/0 gives NaN, which casts to 0 and selects the blue
        // background.
        float percent = ((float) (info.totalMem - info.availMem) / (float) info.totalMem) * 100f;
        // Casting truncates, so 80.9 becomes 80; that is not above 80, so it gets the yellow
        // transition.
        int percentInt = (int) percent;
        if (percentInt > 80) {
            mBoostShortcutBg.setBackgroundResource(R.drawable.common_red_to_yellow_oval_transition);
            animHelper.startPulse(2000, mBoostShortcutBg, handler, true);
        } else if (percentInt > 70) {
            mBoostShortcutBg.setBackgroundResource(R.drawable.common_yellow_to_blue_oval_transition);
            animHelper.startTransition(3000, mBoostShortcutBg);
        } else {
            mBoostShortcutBg.setBackgroundResource(R.drawable.common_scanning_gradient_blue_oval_bg);
        }
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        // A new component is built and injects this activity each time the activity is created.
        BoostShortcutComponent.builder().appComponent(appComponent).boostShortcutModule(new BoostShortcutModule()).build().inject(this);
    }

    @Override
    protected PresenterProvider<BoostShortcutPresenter> getPresenterProvider() {
        return presenterProvider;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boost_shortcut_activity;
    }

    @Override
    public void onAnimationFinished() {
        animView.setVisibility(View.GONE);
        // showResult runs only when this 500 ms alpha animator ends. The listener is added after
        // start, but it still sees the end because the end arrives on a later frame.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animView, "alpha", 1.0f, 0.0f);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResult();
            }
        });

    }

    private void showResult() {
        if (!TextUtils.isEmpty(freedSizeText)) {
            // For a text like "120.5 MB", the number is "120.5" and the unit is "MB", giving
            // "120.5MB". A text without exactly one space split into two parts leaves the panel
            // hidden.
            String[] sizeArr = freedSizeText.split(" ");
            if (sizeArr != null && sizeArr.length == 2) {
                String number = sizeArr[0];
                String unit = sizeArr[1];

                // The freed amount is shown only below Android N and when there is no presenter or
                // the presenter allows it. Otherwise an optimal-status line appears and the
                // release-more link is hidden.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        && (presenter == null || presenter.shouldShowFreedSize())) {
                    mSizeTxt.setText(number + unit);
                    mDescTxt.setText(R.string.clean_freed);
                    ViewUtils.makeTextBold(mDescTxt);
                } else {
                    mDescTxt.setText(R.string.clean_reached_optimal_status);
                    mReleaseTxt.setVisibility(View.GONE);
                }
                //显示结果面板
                showAnim(mBoostShortResultLayout);
                showAnim(mBoostShortLayout);
                // getAd is read only here, at result time, so a late-loading ad is never shown.
                NativeAd nativeAd = adManager.getAd();
                if (nativeAd != null) {
                    mAdCloseLayout.setVisibility(View.VISIBLE);
                    TransitionManager.beginDelayedTransition(mBoostShortLayout);
                    mAdContainRlytView.setVisibility(View.VISIBLE);
                    adManager.renderAd(nativeAd, mAdmobContentAdView, mAdmobInstallAdView, mAdPsLayout, mAdItemLlyt);
                } else {
                    // 没有广告时，隐藏关闭广告区
                    mAdCloseLayout.setVisibility(View.GONE);
                    // 如果没有广告，3秒后自动退出
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BoostShortcutActivity.this.isFinishing()) {
                                finish();
                                ActivityHelper.applyTransition(BoostShortcutActivity.this);
                            }
                        }
                    }, 3000);
                }
                // presenter may be null here, as the checks above also allow.
                if (presenter != null) {
                    presenter.onResultShown();
                }
            }
        }
    }

    /**
     * Fades the view's alpha from 0 to 1 over 500 ms, using a set that holds one animator.
     */
    public void showAnim(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only for a binder returned by BoostService's local binding in the
            // same process.
            boostService = ((BoostService.LocalBinder) iBinder).getService();
            // Scanning starts only after the ignore list has loaded, and that list goes to
            // startScan.
            AppListLoader.loadApps(new AppListLoader.AppListCallback() {
                @Override
                public void onAppsLoaded(List<String> ignoreList) {
                    boostService.startScan(BoostShortcutActivity.this, ignoreList);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After this, onDestroy skips release but still unbinds.
            boostService = null;
        }
    };

    /**
     * These empty callbacks exist only to satisfy the listener interfaces. Progress, boost-result
     * and finish events change nothing here; the panel is driven by onProcessesLoaded instead.
     */
    @Override
    public void onProgressUpdate(int nowProgress, int total, String currentPackage) {

    }

    @Override
    public void onBoostResult(BoostResult result) {

    }

    @Override
    public void onProcessesLoaded(List<BoostAppInfo> apps) {
        // The order matters: freedSizeText must be set before finishAnimation, because the
        // animation's finish callback leads to showResult, which reads it.
        boostService.boost(this, apps, null);
        computeFreedSize(apps);

        animView.finishAnimation();
    }

    /**
     * Keeps the apps whose package name appears in BoostUtils.getPackageNames and sums their
     * sizes. For example, sizes 30 MB and 50 MB give 80 MB, which is then formatted. An empty list
     * formats a size of 0. Two entries with the same package are both counted.
     */
    private void computeFreedSize(List<BoostAppInfo> boostAppInfos) {
        long size = 0;
        final List<BoostAppInfo> appInfos = new ArrayList<>();
        final List<String> packageNames = BoostUtils.getPackageNames(boostAppInfos);
        for (BoostAppInfo boostAppInfo : boostAppInfos) {
            if (packageNames.contains(boostAppInfo.getPackageName())) {
                appInfos.add(boostAppInfo);
            }
        }
        for (BoostAppInfo boostAppInfo : appInfos) {
            size += boostAppInfo.getSize();
        }

        freedSizeText = SizeFormatter.formatSize(size);
    }

    @Override
    public void onBoostFinished() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only while a service reference is held; the binding made in onCreate is
        // undone even before the service connects or after it is lost.
        if (boostService != null) {
            boostService.release();
        }
        unbindService(serviceConnection);
        // Clearing the listener before release stops ad callbacks from reaching this destroyed
        // activity.
        if (adManager != null) {
            adManager.setListener(null);
            adManager.release();
        }
    }

    @OnClick(R.id.boost_shortcut_release_more_txt)
    public void onClickReleaseMore() {
        // Opens BoostActivity and leaves this activity open behind it.
        BoostActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, so it follows the finish that the default back
        // handling does.
        ActivityHelper.applyTransition(this);
    }

    @OnClick(R.id.boost_shortcut_close_layout)
    public void clickAdClose() {
        // Guards against finishing twice when the 3-second auto close has already run.
        if (!isFinishing()) {
            finish();
            ActivityHelper.applyTransition(this);
        }
    }

}
