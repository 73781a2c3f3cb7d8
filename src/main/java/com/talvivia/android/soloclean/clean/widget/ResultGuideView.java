/*
 * Shows one end-of-clean guide card inside a FrameLayout, wires its action button and can also
 * load and show an interstitial ad. When inflation finishes it gathers the child views, shuffles
 * the cached hot words that have titles, and picks a card type by weighted chance, falling back to
 * app suggestions, hot words or the rating card when a category has nothing to offer. refresh
 * binds the chosen card on the first call and afterwards only restarts its animation, until
 * detaching clears that state. onClick runs the card's action, notifies GuideOptionListener and
 * finishes the host Activity, while ad clicks and closes are forwarded to
 * OnInterstitialAdClickListener.
 */
package com.talvivia.android.soloclean.clean.widget;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.interstitial.InterstitialAd;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.talvivia.android.notifylibrary.NotifyHelper;
import com.talvivia.android.notifylibrary.data.NotifyPreferences;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.clean.adapter.HotWordAdapter;
import com.talvivia.android.soloclean.clean.model.WeightConfig;
import com.talvivia.android.soloclean.clean.model.WeightItem;
import com.talvivia.android.soloclean.common.net.model.CacheResult;
import com.talvivia.android.soloclean.common.utils.AccessibilityGuide;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.PermissionChecker;
import com.talvivia.android.soloclean.common.utils.PollingTimer;
import com.talvivia.android.soloclean.common.utils.StoreNavigator;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.common.utils.HotWords;
import com.talvivia.android.soloclean.notify.view.impl.NotifySettingsActivity;
import com.talvivia.android.soloclean.settings.view.impl.SettingsActivity;

import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ResultGuideView extends FrameLayout implements View.OnClickListener, InterstitialAd.AdListener {

    /**
     * These view references stay null until onFinishInflate looks them up, so nothing may use them
     * before inflation ends.
     */
    TextView titleTv;


    TextView contentTv;


    TextView actionTv;

    ImageView cleanImage;

    RelativeLayout notifyLayout;

    LottieAnimationView rateAnimation;

    PercentRelativeLayout guideFunctionLayout;

    PercentRelativeLayout hotWordLayout;

    RecyclerView hotWordRecycler;

    ImageView notifyOneImage;

    ImageView notifyTwoImage;

    ImageView notifyThreeImage;

    ImageView notifyFourImage;

    ImageView notifyFiveImage;

    /**
     * 休眠锁屏
     */
    private static final int END_PAGE_TYPE_CHARGE = 1;

    /**
     * 通知栏
     */
    private static final int END_PAGE_TYPE_NOTIFY = 2;

    private static final int END_PAGE_TYPE_SOLO_SECURITY = 3;

    /**
     * 锁屏大师
     */
    private static final int END_PAGE_TYPE_SOLO_LOCKER = 4;

    /**
     * solo桌面
     */
    private static final int END_PAGE_TYPE_SOLO_LAUNCHER = 5;

    /**
     * 热词
     */
    private static final int END_PAGE_TYPE_HOT_WORD = 6;

    /**
     * 评分
     */
    private static final int END_PAGE_TYPE_RATE = 7;

    /**
     * Chosen once in onFinishInflate; bindEndPage, resumeAnimation and onClick all branch on this
     * same value.
     */
    private int endPageType;

    /**
     * Created only when the notify card is bound; ended on detach and restarted by
     * resumeAnimation.
     */
    private AnimatorSet notifyAnimator;
    private InterstitialAd adLoader;
    private OnInterstitialAdClickListener interstitialListener;
    /**
     * Starts empty so the size check in onFinishInflate still works when the cache holds no list.
     */
    private List<CacheResult.HotWord> hotWordList = new ArrayList<>();
    /**
     * Set once bindEndPage has run and cleared on detach, so refresh rebinds only after the view
     * has left the window.
     */
    private boolean bound;
    private GuideOptionListener guideOptionListener;
    /**
     * Polls after the notify card's button is tapped, to detect when notification access becomes
     * enabled.
     */
    private final PollingTimer guideHelper = new PollingTimer();

    public ResultGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResultGuideView(Context context) {
        this(context, null);
    }

    public ResultGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnInterstitialAdClickListener(OnInterstitialAdClickListener listener) {
        this.interstitialListener = listener;
    }

    public void setOnClickGuideOptionListener(GuideOptionListener listener) {
        this.guideOptionListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentTv = findViewById(R.id.end_page_content_tv);
        titleTv = findViewById(R.id.end_page_title_tv);
        actionTv = findViewById(R.id.end_page_action_tv);
        actionTv.setOnClickListener(this);

        notifyLayout = findViewById(R.id.end_page_notify_layout);

        rateAnimation = findViewById(R.id.end_page_rate_layout);

        guideFunctionLayout = findViewById(R.id.end_page_guide_function_layout);
        hotWordLayout = findViewById(R.id.end_page_hot_word_layout);
        hotWordRecycler = findViewById(R.id.end_page_hot_word_recycle);

        cleanImage = findViewById(R.id.end_page_clean_layout);

        notifyOneImage = findViewById(R.id.end_page_notify_one_img);
        notifyTwoImage = findViewById(R.id.end_page_notify_two_img);
        notifyThreeImage = findViewById(R.id.end_page_notify_three_img);
        notifyFourImage = findViewById(R.id.end_page_notify_four_img);
        notifyFiveImage = findViewById(R.id.end_page_notify_five_img);

        // A null hot word list leaves hotWordList empty, which rules out the hot word card below.
        CacheResult cacheResult = HotWords.getCachedHotWords();
        if (cacheResult.getHotWordList() != null) {
            hotWordList = shuffleItems(cacheResult.getHotWordList());
        }

        // The hot word card needs at least 9 titled entries because bindEndPage shows exactly
        // subList(0, 9); with 8 that call would throw.
        endPageType = pickEndPageType(hotWordList.size() >= 9);
    }

    /**
     * Stops both animations and clears bound, so the next refresh rebinds the card instead of
     * resuming it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (notifyAnimator != null) {
            notifyAnimator.end();
        }

        if (rateAnimation != null) {
            rateAnimation.cancelAnimation();
        }
        bound = false;
    }

    /**
     * The first call binds the card; later calls only replay its animation, because views and
     * adapters are already set up.
     */
    public void refresh() {
        Logger.log("ghppp", "mEndPageType==" + endPageType);
        if (bound) {
            resumeAnimation();
        } else {
            bindEndPage();
        }
    }

    /**
     * Shows the hot word grid or the shared function layout, then fills texts and visuals for the
     * chosen type; endPageType must already be set by onFinishInflate.
     */
    public void bindEndPage() {
        if (endPageType == END_PAGE_TYPE_HOT_WORD) {
            hotWordLayout.setVisibility(VISIBLE);
        } else {
            guideFunctionLayout.setVisibility(VISIBLE);
        }

        switch (endPageType) {
            case END_PAGE_TYPE_NOTIFY:
                titleTv.setText(R.string.notify_many);
                contentTv.setText(R.string.notify_many_content);
                actionTv.setText(R.string.common_lets_go);
                notifyLayout.setVisibility(VISIBLE);
                notifyAnimator = AnimationHelper.createRevealAnimatorSet(getContext(), notifyOneImage, notifyTwoImage,
                        notifyThreeImage, notifyFourImage, notifyFiveImage);
                // The fifth icon is hidden before each start; resumeAnimation repeats this so
                // every replay begins from the same state.
                notifyFiveImage.setVisibility(GONE);
                notifyAnimator.start();
                break;

            case END_PAGE_TYPE_CHARGE:
                titleTv.setText(R.string.end_page_charge_title);
                contentTv.setText(R.string.end_page_charge_content);
                actionTv.setText(R.string.common_lets_go);
                cleanImage.setImageResource(R.mipmap.end_page_charge_icon);
                cleanImage.setVisibility(VISIBLE);
                break;

            case END_PAGE_TYPE_RATE:
                titleTv.setText(R.string.end_page_rate_title);
                contentTv.setText(R.string.end_page_rate_content);
                actionTv.setText(R.string.end_page_rate_btn);
                rateAnimation.setVisibility(VISIBLE);
                rateAnimation.setImageAssetsFolder("start/");
                // The composition loads asynchronously and is applied in the callback, while
                // playAnimation is requested at once.
                LottieComposition.Factory.fromAssetFileName(getContext(), "rate.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        setComposition(composition);
                    }
                });
                rateAnimation.playAnimation();
                break;

            case END_PAGE_TYPE_SOLO_LAUNCHER:
                titleTv.setText(R.string.end_page_solo_launcher_title);
                contentTv.setText(R.string.end_page_solo_launcher_content);
                actionTv.setText(R.string.end_page_app_install_btn);
                cleanImage.setImageResource(R.mipmap.end_page_solo_launcher_icon);
                cleanImage.setVisibility(VISIBLE);
                break;

            case END_PAGE_TYPE_SOLO_LOCKER:
                titleTv.setText(R.string.end_page_solo_locker_title);
                contentTv.setText(R.string.end_page_solo_locker_content);
                actionTv.setText(R.string.end_page_app_install_btn);
                cleanImage.setImageResource(R.mipmap.end_page_solo_locker_icon);
                cleanImage.setVisibility(VISIBLE);
                break;

            case END_PAGE_TYPE_SOLO_SECURITY:
                titleTv.setText(R.string.end_page_solo_security_title);
                contentTv.setText(R.string.end_page_solo_security_content);
                actionTv.setText(R.string.end_page_app_install_btn);
                cleanImage.setImageResource(R.mipmap.end_page_solo_security_icon);
                cleanImage.setVisibility(VISIBLE);
                break;

            case END_PAGE_TYPE_HOT_WORD:
                HotWordAdapter hotWordAdapter = new HotWordAdapter(getContext());
                // Three columns with the 9 entries below make a 3x3 grid.
                GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                hotWordRecycler.setLayoutManager(manager);
                hotWordRecycler.setAdapter(hotWordAdapter);
                // Safe only because pickEndPageType picks this type just when the list has 9 or
                // more entries.
                hotWordAdapter.setData(hotWordList.subList(0, 9));
                hotWordAdapter.setOnItemClickListener(new HotWordAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(CacheResult.HotWord hotWord) {
                        if (guideOptionListener != null) {
                            guideOptionListener.onGuideOptionClick();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Uri.encode turns spaces and reserved characters in the keyword into
                        // escapes, so it stays a single query value.
                        intent.setData(Uri.parse(String.format("http://www.searchthis.com/web?mgct=sb&o=YOUR_PARTNER_ID&q=%1$s",
                                Uri.encode(hotWord.getKeyword()))));
                        // The search is started only if some activity can handle the intent, so a
                        // device with no browser does nothing.
                        if (intent.resolveActivity(SoloCleanApplication.getInstance().getPackageManager()) !=
                                null) {
                            getContext().startActivity(intent);
                        }
                    }
                });
                break;
            default:
                break;
        }

        bound = true;
    }

    /**
     * Restarts only the animated card types; the other types have nothing to resume.
     */
    private void resumeAnimation() {
        switch (endPageType) {
            case END_PAGE_TYPE_NOTIFY:
                if (notifyAnimator != null) {
                    notifyFiveImage.setVisibility(GONE);
                    notifyAnimator.start();
                }
                break;

            case END_PAGE_TYPE_RATE:
                if (rateAnimation != null) {
                    rateAnimation.playAnimation();
                }

            default:
                break;
        }
    }

    /**
     * Runs the action for the current card, then notifies the listener and finishes the host
     * Activity; the notify card skips all of this when the context is not an Activity.
     */
    @Override
    public void onClick(View view) {
        switch (endPageType) {
            case END_PAGE_TYPE_CHARGE:
                SettingsActivity.start(getContext());
                break;

            case END_PAGE_TYPE_NOTIFY:
                if (getContext() instanceof Activity) {
                    final Activity activity = (Activity) getContext();
                    // Inside this check the system settings open, a guide overlay appears after
                    // 300 ms on non-Xiaomi devices, and polling starts; the break then still
                    // reaches the shared tail, so the Activity finishes right after polling
                    // begins.
                    if (PermissionChecker.checkPermission(getContext())) {
                        NotifyHelper.openSettings(getContext(), 33);
                        if (!SystemUtils.isXiaomiDevice()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AccessibilityGuide.getInstance().show(getContext().getApplicationContext());
                                }
                            }, 300);
                        }

                        // 轮询检查通知栏权限是否已开启
                        guideHelper.start(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                // Once access is on, polling stops, the enabled flag is saved and
                                // the notify settings screen opens; finish is skipped if the
                                // Activity is already finishing.
                                if (NotifyHelper.isEnabled(getContext())) {
                                    guideHelper.stop();
                                    new NotifyPreferences(getContext().getApplicationContext()).setEnabled(true);
                                    NotifySettingsActivity.start(getContext(), false, false);
                                    if (activity != null && !activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                            }
                        });
                    }
                    break;
                }
                // Returning here skips the listener call and the finish at the end of the method.
                return;

            case END_PAGE_TYPE_SOLO_LAUNCHER:
                // Each app card opens the store page for its package with the same source tag.
                StoreNavigator.openStoreDetails("home.solo.launcher.free", "FirstPage_NewsFeed");
                break;

            case END_PAGE_TYPE_SOLO_LOCKER:
                StoreNavigator.openStoreDetails("com.ztapps.lockermaster", "FirstPage_NewsFeed");
                break;

            case END_PAGE_TYPE_SOLO_SECURITY:
                StoreNavigator.openStoreDetails("com.solo.security", "FirstPage_NewsFeed");
                break;

            case END_PAGE_TYPE_RATE:
                StoreNavigator.openStore(getContext().getPackageName());
                break;

            default:
                break;
        }

        if (guideOptionListener != null) {
            guideOptionListener.onGuideOptionClick();
        }

        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Registers this view as the ad listener before loading, so onAdClicked and onAdClosed can be
     * forwarded.
     */
    public void loadAd(String adId) {
        adLoader = InterstitialAd.create(getContext(), adId);
        adLoader.setAdListener(this);
        adLoader.load();
    }

    /**
     * The listener is removed before destroy, so this view gets no further callbacks from the
     * destroyed ad.
     */
    public void releaseAd() {
        if (adLoader != null) {
            adLoader.setAdListener(null);
            adLoader.destroy();
        }
    }

    private boolean isAdReady() {
        return adLoader != null && adLoader.isReady();
    }

    /**
     * Does nothing until the ad reports ready, so calling it before loading finishes has no
     * effect.
     */
    public void showAd() {
        if (isAdReady()) {
            adLoader.show();
        }
    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * Forwarded only when an outside listener was set; load success and failure are ignored.
     */
    @Override
    public void onAdClicked() {
        if (interstitialListener != null) {
            interstitialListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
    }

    @Override
    public void onAdFailed() {

    }

    /**
     * Callback for the host to react to clicks on the interstitial ad and to its closing.
     */
    public interface OnInterstitialAdClickListener {
        void onAdClicked();

        void onAdClosed();
    }

    /**
     * Fired just before a guide action navigates away: hot word taps and the action button.
     */
    public interface GuideOptionListener {
        void onGuideOptionClick();
    }

    private void setComposition(LottieComposition composition) {
        rateAnimation.setComposition(composition);
    }

    /**
     * Filters out untitled entries, then builds a random order by rejection sampling, redrawing
     * any index already used; with 3 items the last pick retries until it hits the one free index,
     * a 1-in-3 chance per draw. An empty input yields an empty list.
     */
    private List<CacheResult.HotWord> shuffleItems(List<CacheResult.HotWord> hotWordList) {
        List<CacheResult.HotWord> filteredList = filterValid(hotWordList);

        List<CacheResult.HotWord> shuffleList = new ArrayList<>();
        boolean[] used = new boolean[filteredList.size()];
        // 首先进行随机洗牌
        for (int i = 0; i < filteredList.size(); i++) {
            Random rand = new Random();
            int key = rand.nextInt(filteredList.size());
            while (used[key]) {
                key = rand.nextInt(filteredList.size());
            }
            used[key] = true;
            shuffleList.add(filteredList.get(key));

        }
        return shuffleList;
    }


    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either kind of title drops the
     * entry.
     */
    private List<CacheResult.HotWord> filterValid(List<CacheResult.HotWord> hotWordList) {
        List<CacheResult.HotWord> filteredList = new ArrayList<>();
        for (int i = 0; i < hotWordList.size(); i++) {
            if (hasTitle(hotWordList.get(i))) {
                filteredList.add(hotWordList.get(i));
            }
        }
        return filteredList;
    }

    private boolean hasTitle(CacheResult.HotWord hotWord) {
        return !TextUtils.isEmpty(hotWord.getTitle());
    }

    /**
     * Draws a weighted category, then a concrete type within it: permission falls back to apps,
     * apps fall back to hot words, and hot words fall back to rating when fewer than 9 are ready.
     * A null category or the rate category keeps the rating default.
     */
    private int pickEndPageType(boolean isHotWordReady) {
        int endPageType = END_PAGE_TYPE_RATE;

        // 根据权重决定本次展示热词还是权限还是应用推荐
        WeightItem weightItem = getWeightType();
        if (weightItem != null) {
            Random random = new Random();
            // 因为都是需要跳转的特殊权限，所以合并在一起
            List<Integer> permissionList = getPermissionTypeList();
            List<Integer> appList = getAppTypeList();
            switch (weightItem.getType()) {
                case "TYPE_WEIGHT_PERMISSION":
                    endPageType = pickTypeWithFallback(permissionList, appList, isHotWordReady, random);
                    break;
                case "TYPE_WEIGHT_APP":
                    endPageType = pickTypeFromList(appList, isHotWordReady, random);
                    break;
                case "TYPE_WEIGHT_HOT_WORD":
                    endPageType = defaultEndPageType(isHotWordReady);
                    break;
                case "TYPE_WEIGHT_RATE":
                default:
                    // 默认是评分，不做处理
                    break;
            }
        }
        return endPageType;
    }

    private int defaultEndPageType(boolean isHotWordReady) {
        if (isHotWordReady) {
            return END_PAGE_TYPE_HOT_WORD;
        }
        return END_PAGE_TYPE_RATE;
    }

    /**
     * Picks uniformly among the candidates; an empty list hands the choice to defaultEndPageType.
     */
    private int pickTypeFromList(List<Integer> list, boolean isHotWordReady, Random random) {
        if (list.size() > 0) {
            int index = random.nextInt(list.size());
            return list.get(index);
        } else {
            return defaultEndPageType(isHotWordReady);
        }
    }

    /**
     * 随机从primaryList选，如果primaryList没类型再选fallbackList
     */
    private int pickTypeWithFallback(List<Integer> primaryList, List<Integer> fallbackList, boolean isHotWordReady, Random random) {
        if (primaryList.size() > 0) {
            int index = random.nextInt(primaryList.size());
            return primaryList.get(index);
        } else {
            return pickTypeFromList(fallbackList, isHotWordReady, random);
        }
    }

    /**
     * 返回可以推荐的应用中未安装的应用
     */
    private List<Integer> getAppTypeList() {
        List<Integer> appList = new ArrayList<>();
        if (!SystemUtils.isPackageInstalled("com.solo.security")) {
            appList.add(END_PAGE_TYPE_SOLO_SECURITY);
        }
        if (!SystemUtils.isPackageInstalled("com.ztapps.lockermaster")) {
            appList.add(END_PAGE_TYPE_SOLO_LOCKER);
        }
        if (!SystemUtils.isPackageInstalled("home.solo.launcher.free")) {
            appList.add(END_PAGE_TYPE_SOLO_LAUNCHER);
        }
        return appList;
    }

    /**
     * 返回进入设置可以开启但没开启的权限
     */
    private List<Integer> getPermissionTypeList() {
        List<Integer> permissionList = new ArrayList<>();
        // 没开启通知栏权限
        if (!NotifyHelper.isEnabled(getContext())) {
            permissionList.add(END_PAGE_TYPE_NOTIFY);
        }

        // 没开启休眠锁屏
        if (!PrefsHelper.isBatteryLockEnabled(getContext())) {
            permissionList.add(END_PAGE_TYPE_CHARGE);
        }
        return permissionList;
    }

    /**
     * 获得权重大类
     */
    private WeightItem getWeightType() {
        WeightConfig weight = new WeightConfig(4,
                3,
                2,
                1);

        List<WeightItem> weightList = new ArrayList<>();
        weightList.add(new WeightItem(weight.getPermissionWeight(), "TYPE_WEIGHT_PERMISSION"));
        weightList.add(new WeightItem(weight.getAppWeight(), "TYPE_WEIGHT_APP"));
        weightList.add(new WeightItem(weight.getHotWordWeight(), "TYPE_WEIGHT_HOT_WORD"));
        weightList.add(new WeightItem(weight.getRateWeight(), "TYPE_WEIGHT_RATE"));

        return WeightItem.select(weightList, randomUpTo(sumWeights(weightList)));
    }

    /**
     * Adds up every item's weight; the weights used here give 10.
     */
    private int sumWeights(List<WeightItem> weightList) {
        int sum = 0;
        for (WeightItem weight : weightList) {
            sum += weight.getWeight();
        }
        return sum;
    }

    /**
     * Math.random() is in [0, 1), so rounding gives 0..n inclusive; for n=10, 0.96 becomes 10 and
     * anything under 0.05 becomes 0, so both ends get half the chance of the inner values.
     */
    private int randomUpTo(int n) {
        return (int) Math.round(Math.random() * n);
    }

    /**
     * 刷新添加广告
     */
    public void refreshAndShowAd() {
        refresh();
        showAd();
    }
}
