/*
 * Hosts the app's home screen: a navigation drawer, a toolbar, and a list whose header holds the
 * memory gauge and the feature tiles, followed by feature, rate and ad cards. onCreate sets up the
 * toolbar, then the drawer, then the list, which builds the header views and the BoostAnimator
 * that later callbacks rely on. EventBus string events can finish the screen, recreate it or mark
 * the drawer stats stale, and clean-size events update the clean tile. onAction reads memory usage
 * and recolours the header, toolbar, status bar and tiles. Card rows are changed through the
 * header wrapper, so every card index is offset by one for its header row.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talvivia.android.notifylibrary.NotificationAccess;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.apps.view.impl.AppsActivity;
import com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity;
import com.talvivia.android.soloclean.boost.view.impl.BoostActivity;
import com.talvivia.android.soloclean.clean.model.CleanSizeEvent;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.AdManager;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.DateUtils;
import com.talvivia.android.soloclean.common.utils.DialogUtils;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.FeedbackUtils;
import com.talvivia.android.soloclean.common.utils.HotWords;
import com.talvivia.android.soloclean.common.utils.JunkTypeCache;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.PermissionUtils;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.utils.SizeFormatUtils;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.common.utils.StoreNavigator;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.common.utils.UpdateUtils;
import com.talvivia.android.soloclean.common.widget.BubbleView;
import com.talvivia.android.soloclean.common.widget.RippleBackground;
import com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivity;
import com.talvivia.android.soloclean.family.view.impl.FamilyActivity;
import com.talvivia.android.soloclean.main.adapter.AdItemDelegate;
import com.talvivia.android.soloclean.main.adapter.FunctionItemDelegate;
import com.talvivia.android.soloclean.main.adapter.MainAdapter;
import com.talvivia.android.soloclean.main.adapter.RateItemDelegate;
import com.talvivia.android.soloclean.main.anim.BoostAnimator;
import com.talvivia.android.soloclean.main.di.MainActivityComponentImpl;
import com.talvivia.android.soloclean.main.di.MainModule;
import com.talvivia.android.soloclean.main.model.BoostState;
import com.talvivia.android.soloclean.main.presenter.MainPresenter;
import com.talvivia.android.soloclean.main.view.ActionCallback;
import com.talvivia.android.soloclean.notify.view.impl.NotifySettingsActivity;
import com.talvivia.android.soloclean.settings.view.impl.SettingsActivity;
import com.talvivia.android.soloclean.storage.view.impl.StorageActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class MainActivity extends BaseActivity<MainPresenter, ActionCallback> implements ActionCallback {

    /**
     * Starts this activity from any context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
    }

    /**
     * The status icon arrays are indexed by the "level" argument of applyBoostStatus: 0 = blue
     * (good), 1 = yellow, 2 = red (bad). Each array needs exactly three entries.
     */
    public static final int[] CLEAN_ICONS = {R.mipmap.main_clean_blue, R.mipmap.main_clean_yellow, R.mipmap.main_clean_red};
    public static final int[] BATTERY_ICONS = {R.mipmap.main_battery_blue, R.mipmap.main_battery_yellow, R.mipmap.main_battery_red};
    public static final int[] APPS_ICONS = {R.mipmap.main_apps_blue, R.mipmap.main_apps_yellow, R.mipmap.main_apps_red};
    public static final int[] CPU_ICONS = {R.mipmap.main_cpu_blue, R.mipmap.main_cpu_yellow, R.mipmap.main_cpu_red};

    /**
     * These five arrays are parallel: index i across ITEM_ICONS, ITEM_TITLES, ITEM_DESCRIPTIONS,
     * ITEM_COLORS and ITEM_PACKAGES describes one card, and buildCardItems reads all five at the
     * same index, so they must keep the same length and order.
     */
    public static final int[] ITEM_ICONS = {R.mipmap.main_item_notify, R.mipmap.main_item_storage,
            R.mipmap.main_item_solo_launcher, R.mipmap.main_item_solo_security, R.mipmap.main_item_solo_locker};
    public static final int[] ITEM_TITLES = {R.string.notify_clean, R.string.storage_storage,
            R.string.family_item_launcher_title, R.string.family_item_security_title, R.string.family_item_locker_title};
    public static final int[] ITEM_DESCRIPTIONS = {R.string.main_notify_manager_describe, R.string.main_storage_manager_describe,
            R.string.family_item_launcher_description, R.string.family_item_security_description, R.string.family_item_locker_description};

    public static final int[] ITEM_COLORS = {R.color.main_function_color, R.color.main_function_color, R.color.main_launcher_color,
            R.color.main_security_color, R.color.main_locker_color};
    /**
     * A card is skipped when SystemUtils reports its package as installed, and entries at index 2
     * and above get the install label rather than the check label.
     */
    public static final String[] ITEM_PACKAGES = {"", "", "home.solo.launcher.free", "com.solo.security", "com.ztapps.lockermaster"};

    @Inject
    PresenterProvider<MainPresenter> presenterProvider;

    @Inject
    AnimationHelper animationHelper;

    @BindView(R.id.main_drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.main_drawer_navigation_view)
    NavigationView mNavigationView;

    @BindView(R.id.main_bubble_view)
    BubbleView mBubbleView;

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.main_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private BoostAnimator boostAnimator;
    private ImageView cpuImageView;
    private HeaderAndFooterWrapper headerAdapter;
    private TextView boostSubtitleView;
    private TextView boostSubtitleDescribeView;
    private PercentRelativeLayout topLayout;
    private TextView boostStatusView;
    private ImageView boostStatusImageView;
    private AdItemDelegate adItemDelegate;
    private TextView boostTitleView;

    /**
     * Starts true, so the first drawer opening fills the header stats; a refresh event sets it
     * true again.
     */
    private boolean needRefreshDrawer = true;
    private TextView headerDayView;
    private TextView headerSizeView;
    private TextView headerUnitView;
    private ImageView headerCloudImage;
    private ImageView headerHouseImage;
    /**
     * Last day count shown in the drawer header; -1 means none shown yet, so the number is
     * animated on the first refresh and again only when the count changes.
     */
    private int lastDayCount = -1;
    /**
     * Backing list shared with MainAdapter; it is changed in place and each change is reported to
     * headerAdapter with a row shifted by one for the header.
     */
    private List<BoostState> cardItems;

    private LinearLayout cleanSizeLayout;
    private TextView cleanSizeView;
    private TextView cleanUnitView;
    private ImageView cleanImageView;
    private ImageView storageImageView;
    private ImageView appsImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must be bound by the time the
        // base onCreate returns.
        super.onCreate(savedInstanceState);
        // The toolbar must be the support action bar before setupDrawer builds the drawer toggle
        // from it.
        setupToolbar();
        setupDrawer();
        // Builds the header views that onEvent(CleanSizeEvent), onAction and applyBoostStatus
        // write to, so those must not run before this.
        setupRecyclerView();
        UpdateUtils.checkUpdate(this, false);

        // fetch hot words when the cache is empty or stale
        if (HotWords.getCachedHotWords().getHotWordList().size() <= 0
                || DateUtils.isOlderThanHours(AppSettings.getInstance().getHotWordLoadTime(), 1)) {
            // Runs when the cached list is empty or its load time is more than one hour old.
            HotWords.fetchHotWords(this, 1, 50);
        }
        // remind to use the notification manager at most once a day
        checkNotifyManagerReminder();
    }

    /**
     * Only acts while notification access is off. If no reminder time was ever stored, the app's
     * install time is used instead, so the first reminder comes a day after install. Once 24 hours
     * (86,400,000 ms) have passed, a new time is saved and the notification settings screen opens.
     * A negative gap means the clock is now earlier than the stored time, so only a new time is
     * saved and the countdown restarts.
     */
    private void checkNotifyManagerReminder() {
        if (!NotificationAccess.isEnabled(this)) {
            long lastRemindTime = AppSettings.getInstance().getLong("KEY_LAST_REMIND_USE_NOTIFY_MANAGER_TIME", -1);
            if (lastRemindTime == -1) {
                String packageName = SoloCleanApplication.getInstance().getPackageName();
                lastRemindTime = AppUtils.getAppLastInstallTime(SoloCleanApplication.getInstance().getPackageManager(), packageName);
            }
            long time = System.currentTimeMillis() - lastRemindTime;
            if (time >= 24 * 60 * 60 * 1000) {
                AppUtils.saveFlagTime("KEY_LAST_REMIND_USE_NOTIFY_MANAGER_TIME", true);
                NotifySettingsActivity.start(this, true, false);
            } else if (time < 0) {
                AppUtils.saveFlagTime("KEY_LAST_REMIND_USE_NOTIFY_MANAGER_TIME", true);
            }
        }
    }

    /**
     * Called from each onStart. The clean-executed flag is reset before anything else, so a
     * completed clean is checked only once. The dialog also needs the rating flag set and at least
     * one day since the first rate record time, and clearing that flag keeps the dialog from being
     * shown twice.
     */
    private void checkRatingPrompt() {

        if (AppSettings.getInstance().getBoolean("KEY_CLEAN_EXCUTED", false)) {
            AppSettings.getInstance().putBoolean("KEY_CLEAN_EXCUTED", false);
            if (AppSettings.getInstance().isFlagSet("KEY_SHOW_RATING_BAR")) {
                long startTime = AppSettings.getInstance().getLong("KEY_FIRST_RECORD_TIME_FOR_RATE", -1);
                long useTime = System.currentTimeMillis() - startTime;
                if (useTime >= 24 * 60 * 60 * 1000) {
                    AppSettings.getInstance().clearFlag("KEY_SHOW_RATING_BAR");
                    DialogUtils.showRatingDialog(this);
                }
            }
        }
    }


    @Override protected void onStop() {
        super.onStop();
        // Stops running header animations while the screen is hidden; boostAnimator can be null
        // here once onDestroy has released it.
        if (boostAnimator != null) {
            boostAnimator.cancelAnimations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBubbleView != null) {
            mBubbleView.release();
        }

        if (adItemDelegate != null) {
            adItemDelegate.release();
        }

        // Nulled after release so any later null check on boostAnimator skips it.
        if (boostAnimator != null) {
            boostAnimator.release();
            boostAnimator = null;
        }

        if (mDrawerLayout != null) {
            // The drawer and navigation view fields are cleared after their listeners and
            // callbacks are dropped, so nothing keeps this activity reachable through them.
            mDrawerLayout.removeCallbacks(null);
            mDrawerLayout = null;
        }

        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(null);
            mNavigationView.removeCallbacks(null);
            mNavigationView = null;
        }

        // Empties the shared junk-type cache when the home screen goes away.
        JunkTypeCache.getInstance().clear();
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so a clean finished in another screen is
        // noticed on return.
        checkRatingPrompt();
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component and a new MainModule, and fills the
        // @Inject fields before they are used.
        MainActivityComponentImpl.builder().appComponent(appComponent).mainModule(new MainModule()).build().inject(this);
    }

    /**
     * Every String posted on the bus reaches both this method and onEvent(String); only the exact
     * "EVENT_FINISH" text closes this screen.
     */
    @Subscribe public void callFinish(String event) {
        if (event.equals("EVENT_FINISH")) {
            finish();
        }

    }

    @Override protected PresenterProvider<MainPresenter> getPresenterProvider() {
        return presenterProvider;
    }

    @Override protected int getLayoutId() {
        return R.layout.main_main_activity;
    }

    @Override @Subscribe public void onEvent(String event) {

        // Marking the drawer as stale defers the work until onDrawerOpened, instead of refreshing
        // hidden views.
        if ("REFRESH_MAIN_DRAWER_EVENT".equals(event)) {
            needRefreshDrawer = true;
        } else if ("REFRESH_LANGUAGE_EVENT".equals(event)) {
            // recreate rebuilds the activity so its resources load in the newly chosen language.
            recreate();
        }
    }

    /**
     * The threshold is 100 * 1024 * 1024 = 104,857,600 bytes. Above it, the split value and unit
     * replace the clean icon. At or below it, the icon shows and the size layout is hidden. If the
     * size cannot be split (null), the views are left as they were. The clean-size views exist
     * only after createHeaderView has run.
     */
    @Subscribe public void onEvent(CleanSizeEvent event) {
        if (event == null) {
            return;
        }
        if (event.getSize() > 100 * 1024 * 1024) {
            String[] size = SizeFormatUtils.splitFormattedSize(event.getSize());
            if (size != null) {
                cleanSizeView.setText(size[0]);
                cleanUnitView.setText(size[1]);
                cleanSizeLayout.setVisibility(View.VISIBLE);
                cleanImageView.setVisibility(View.GONE);
            }
        } else {
            cleanSizeLayout.setVisibility(View.GONE);
            cleanImageView.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Sizes the bubble view from 40 dp and 56 dp converted to pixels for this screen.
        mBubbleView.setup(ScreenUtils.dpToPx(MainActivity.this, 40.0F), ScreenUtils.dpToPx(this, 56.0F));
    }

    private void setupDrawer() {
        // A null tint list keeps the drawer icons in their own colours instead of a shared tint.
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setNavigationItemSelectedListener(drawerItemListener);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.app_name, R.string.app_name) {
            // Each opening is tracked, but the stats are recomputed only when needRefreshDrawer is
            // set, and the flag is cleared right after.
            @Override public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                EventTracker.trackEvent("click_home_chouti");
                if (needRefreshDrawer) {
                    refreshDrawerStats();
                    needRefreshDrawer = false;
                }
            }
        };
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        // syncState matches the toolbar indicator to the drawer's current open or closed state;
        // the listener is added next so later slides animate it.
        mDrawerToggle.syncState();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // bind drawer header views
        bindDrawerHeader();
    }

    private void bindDrawerHeader() {
        // The stats views live in the first (index 0) header of the navigation view and are cached
        // here for refreshDrawerStats.
        View header = mNavigationView.getHeaderView(0);
        headerDayView = (TextView) header.findViewById(R.id.main_drawer_title_day);
        headerSizeView = (TextView) header.findViewById(R.id.main_drawer_title_size);
        headerUnitView = (TextView) header.findViewById(R.id.main_drawer_title_unit);
        headerCloudImage = (ImageView) header.findViewById(R.id.main_drawer_image_cloud);
        headerHouseImage = (ImageView) header.findViewById(R.id.main_drawer_image_house);

        // hide the notification manager menu badge once it has been used
        if (!AppSettings.getInstance().getBoolean("KEY_FIRST_USE_NOTIFICATION_MANAGER", true)) {
            mNavigationView.getMenu().findItem(R.id.main_drawer_notification_item).getActionView().setVisibility(View.GONE);
        }
    }

    /**
     * Builds the card list using BoostState as the card model. Progress 1 marks a feature card, 2
     * the rate card and 3 an ad card. Max holds the icon resource id, count holds the resolved
     * colour, and footer holds the store package. The rate card goes in at index 2 while its
     * setting is true, which is the default.
     */
    private void buildCardItems() {
        cardItems = new ArrayList<>();
        for (int i = 0; i < ITEM_ICONS.length; i++) {
            if (!SystemUtils.isPackageInstalled(ITEM_PACKAGES[i])) {
                BoostState item = new BoostState();
                item.setProgress(1);
                item.setMax(ITEM_ICONS[i]);
                item.setCount(getResources().getColor(ITEM_COLORS[i]));
                item.setTitle(getString(ITEM_TITLES[i]));
                item.setSubtitle(getString(ITEM_DESCRIPTIONS[i]));
                item.setFooter(ITEM_PACKAGES[i]);
                // Entries 0 and 1 get the check label; later entries get the install label.
                if (i > 1) {
                    item.setDescription(getString(R.string.common_install));
                } else {
                    item.setDescription(getString(R.string.common_check));
                }
                cardItems.add(item);
            }
        }
        if (AppSettings.getInstance().getBoolean("KEY_SHOW_RATE_CARD_IN_MAIN_PAGE", true)) {
            BoostState item = new BoostState();
            item.setProgress(2);
            cardItems.add(2, item);
        }
    }

    private void setupRecyclerView() {
        buildCardItems();

        // MainAdapter picks a delegate for each card, and HeaderAndFooterWrapper puts the header
        // at row 0, so card index i is shown at row i + 1.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        MainAdapter adapter = new MainAdapter(this, cardItems);
        adapter.addItemViewDelegate(new FunctionItemDelegate(new FunctionItemDelegate.FunctionItemClickListener() {
            @Override public void onItemClick(BoostState state, int position) {
                Logger.log("MainActivity", " position " + position);
                // Only feature cards (progress 1) react. Position 1 opens the notification manager
                // and clears its badge on first use, as the drawer item does. Position 2 opens
                // storage. Any other position opens the store page for the card's footer package.
                if (1 == state.getProgress()) {
                    if (position == 1) {
                        EventTracker.trackEvent("click_desk_noti");
                        NotifySettingsActivity.start(MainActivity.this, false, false);
                        if (AppSettings.getInstance().getBoolean("KEY_FIRST_USE_NOTIFICATION_MANAGER", true)) {
                            AppSettings.getInstance().putBoolean("KEY_FIRST_USE_NOTIFICATION_MANAGER", false);
                            mNavigationView.getMenu()
                                    .findItem(R.id.main_drawer_notification_item)
                                    .getActionView()
                                    .setVisibility(View.GONE);
                        }
                    } else if (position == 2) {
                        openStorage();
                    } else {
                        StoreNavigator.openStoreDetails(state.getFooter(), "FirstPage_NewsFeed");
                    }
                }
            }
        }));

        adapter.addItemViewDelegate(new RateItemDelegate(new RateItemDelegate.RateResultListener() {
            @Override public void onRateResult(boolean isClosed) {
                // The returned flag is stored as the rate card setting, which buildCardItems reads
                // on the next start.
                AppSettings.getInstance().putBoolean("KEY_SHOW_RATE_CARD_IN_MAIN_PAGE", isClosed);
                // Removes the first rate card only, and tells the wrapping adapter which row was
                // removed (its header sits at row 0, so card i is row i + 1).
                if (cardItems != null) {
                    for (int i = 0; i < cardItems.size(); i++) {
                        if (cardItems.get(i).getProgress() == 2) {
                            cardItems.remove(i);
                            headerAdapter.notifyItemRemoved(i + 1);
                            break;
                        }
                    }
                }
            }
        }));

        adItemDelegate = new AdItemDelegate(this, new AdItemDelegate.AdLoadListener() {
            @Override public void onAdLoaded() {
                // The ad card goes in at list index 2, which is row 3 after the header. It is
                // added only when the list already has at least two cards, so the index is valid.
                // Each call adds another ad card.
                if (cardItems != null && cardItems.size() >= 2) {
                    BoostState item = new BoostState();
                    item.setProgress(3);
                    cardItems.add(2, item);
                    headerAdapter.notifyItemInserted(3);
                }
            }

            // A failed ad load leaves the list unchanged.
            @Override public void onAdFailed() {
            }

            @Override public void onAdClicked() {
                // Clicking an ad removes only the first ad card (progress 3) and reports its row
                // as index + 1.
                if (cardItems != null) {
                    for (int i = 0; i < cardItems.size(); i++) {
                        if (cardItems.get(i).getProgress() == 3) {
                            cardItems.remove(i);
                            headerAdapter.notifyItemRemoved(i + 1);
                            break;
                        }
                    }
                }
            }
        });

        adapter.addItemViewDelegate(adItemDelegate);

        headerAdapter = new HeaderAndFooterWrapper(adapter);
        headerAdapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(headerAdapter);
        // Sets the initial data on the wrapper after the header has been added, so the header is
        // row 0 from the first layout.
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * refresh the drawer header statistics
     */
    private void refreshDrawerStats() {
        // start cloud and house animation
        headerCloudImage.setVisibility(View.INVISIBLE);
        headerHouseImage.setVisibility(View.INVISIBLE);
        animationHelper.playAnimation(headerCloudImage, R.anim.main_drawer_cloud_in_anim);
        animationHelper.playAnimation(headerHouseImage, R.anim.main_drawer_house_in_anim);
        // get drawer stats
        long totalClean = AppSettings.getInstance().getLong("KEY_STATISTICS_CLEAN_TOTAL", 0);
        long sTime = AppSettings.getInstance().getLong("KEY_FIRST_RECORD_TIME",
                -1);
        long eTime = System.currentTimeMillis();
        // The gap between now and the first record time is raised to at least one day, and the day
        // count is that gap divided by 86,400,000 ms, rounded up. For example, 36 hours gives 1.5,
        // which rounds to 2. Less than a day still shows 1.
        long timeInterval = eTime - sTime;
        if (timeInterval < 86400000L) {
            timeInterval = 86400000L;
        }
        // The division is done in float, so very large gaps lose precision before rounding.
        int count = (int) Math.ceil((timeInterval * 1.0f / 8.64E07F));

        if (lastDayCount == -1 || lastDayCount != count) {
            lastDayCount = count;
            animationHelper.animateNumber(headerDayView, null, lastDayCount, animationHelper.normalizeValue(lastDayCount), 0);
        }

        StorageUtils.FormattedSize formatSize = StorageUtils.formatSize(totalClean);
        String s = formatSize.value;
        String unit = formatSize.unit.toString();
        unit = " " + unit;

        // The formatted value is cut to a whole number before animating, so "12.7" shows 12; a
        // negative result is shown as 0.
        int size = (int) Float.parseFloat(s);
        int shownSize = size >= 0 ? size : 0;
        animationHelper.animateNumber(headerSizeView, null, shownSize,
                animationHelper.normalizeValue(shownSize), 0);
        headerUnitView.setText(unit);
    }

    private View createHeaderView() {
        // Sizes the header to the screen. The top area is 55% of the screen height, and the bottom
        // fills what is left under the status bar, toolbar (56 dp) and top area. For example, with
        // a 1920 px screen, a 72 px status bar and a 168 px toolbar, the top is 1056 px and the
        // bottom is 1920 − (72 + 168 + 1056) = 624 px. A result of zero or less falls back to 320
        // dp (top) or 190 dp (bottom).
        int standardHeight = ScreenUtils.getScreenHeight(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int toolBarHeight = ScreenUtils.dpToPx(this, 56.0F);

        View view = View.inflate(this, R.layout.main_main_item, null);
        cleanSizeLayout = (LinearLayout) view.findViewById(R.id.main_clean_size_layout);
        cleanSizeView = (TextView) view.findViewById(R.id.main_easyflipview_size_txv);
        cleanUnitView = (TextView) view.findViewById(R.id.main_easyflipview_unit_txv);
        cleanImageView = (ImageView) view.findViewById(R.id.main_clean_image_view);
        storageImageView = (ImageView) view.findViewById(R.id.main_storage_image_view);
        appsImageView = (ImageView) view.findViewById(R.id.main_apps_image_view);
        cpuImageView = (ImageView) view.findViewById(R.id.main_cpu_image_view);
        boostSubtitleView = (TextView) view.findViewById(R.id.main_boost_subtitle_txv);
        boostSubtitleDescribeView = (TextView) view.findViewById(R.id.main_boost_subtitle_describe_txv);
        topLayout = (PercentRelativeLayout) view.findViewById(R.id.main_top_layout);
        boostStatusView = (TextView) view.findViewById(R.id.main_boost_status_txv);
        boostTitleView = (TextView) view.findViewById(R.id.main_boost_title_txv);
        boostStatusImageView = (ImageView) view.findViewById(R.id.main_boost_status_img);

        RelativeLayout centerLayout = (RelativeLayout) view.findViewById(R.id.main_boost_container);
        ImageView upView = (ImageView) view.findViewById(R.id.main_scroll_up_img);
        LinearLayout centerBottomLayout = (LinearLayout) view.findViewById(R.id.main_boost_status_layout);
        RippleBackground rippleBackground = (RippleBackground) view.findViewById(R.id.main_boost_ripple_background);
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.main_bottom_layout);

        int topHeight = (int) (standardHeight * 0.55);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeight > 0 ? topHeight : ScreenUtils.dpToPx(this, 320.0F)));

        int bottomHeight = standardHeight - (statusBarHeight + toolBarHeight + topHeight);
        RelativeLayout.LayoutParams bottomLP = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight > 0 ? bottomHeight : ScreenUtils.dpToPx(this, 190.0F));
        // The bottom area is placed below the top layout by id, so the two stack whatever heights
        // were computed.
        bottomLP.addRule(RelativeLayout.BELOW, R.id.main_top_layout);
        bottomLayout.setLayoutParams(bottomLP);

        // All five tiles share clickListener, which chooses the target screen from the view id.
        view.findViewById(R.id.main_apps_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.main_battery_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.main_clean_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.main_boost_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.main_cpu_layout).setOnClickListener(clickListener);

        // The animator holds the header's centre, arrow, status and ripple views; onAction drives
        // it, onStop cancels it and onDestroy releases it.
        boostAnimator = new BoostAnimator(centerLayout, upView, centerBottomLayout, rippleBackground);
        return view;
    }

    private NavigationView.OnNavigationItemSelectedListener drawerItemListener
            = new NavigationView.OnNavigationItemSelectedListener() {
        @Override public boolean onNavigationItemSelected(MenuItem menuItem) {
            // The drawer closes before any item is handled, including ids with no matching case.
            mDrawerLayout.closeDrawers();
            switch (menuItem.getItemId()) {
                // Storage goes through openStorage, which asks for storage permission first.
                case R.id.main_drawer_storage_item: // open storage page
                    // get storage permission
                    openStorage();
                    break;
                case R.id.main_drawer_anti_virus_item: // open solo security
                    EventTracker.trackEvent("click_chouti_shadu");
                    // Opens the security package if the store navigator can launch it, or its
                    // store page otherwise, and passes the same source tag that the feature cards
                    // use.
                    StoreNavigator.launchOrOpenStore("com.solo.security", "FirstPage_NewsFeed");
                    break;
                case R.id.main_drawer_notification_item:// open notification manager
                    EventTracker.trackEvent("click_desk_noti");
                    NotifySettingsActivity.start(MainActivity.this, false, false);
                    if (AppSettings.getInstance().getBoolean("KEY_FIRST_USE_NOTIFICATION_MANAGER", true)) {
                        AppSettings.getInstance().putBoolean("KEY_FIRST_USE_NOTIFICATION_MANAGER", false);
                        mNavigationView.getMenu()
                                .findItem(R.id.main_drawer_notification_item)
                                .getActionView()
                                .setVisibility(View.GONE);
                    }
                    break;
                case R.id.main_drawer_solo_family_item:
                    FamilyActivity.start(MainActivity.this);
                    break;
                case R.id.main_drawer_setting_item:
                    SettingsActivity.start(MainActivity.this);
                    break;
                case R.id.main_drawer_likeus_item:
                    EventTracker.trackEvent("click_chouti_rate");
                    DialogUtils.showRatingDialog(MainActivity.this);
                    break;
                case R.id.main_drawer_feedback_item:
                    EventTracker.trackEvent("click_chouti_feedback");
                    FeedbackUtils.startFeedback(MainActivity.this);
                    break;
            }
            // Returning false means the tapped item is not shown as the selected one in the
            // drawer.
            return false;
        }
    };

    /**
     * Shared by the drawer item and the storage card. The click is tracked before the permission
     * request, the storage screen opens only on grant, and a denial does nothing.
     */
    private void openStorage() {
        EventTracker.trackEvent("click_home_storge");
        PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
            @Override public void onGranted() {
                StorageActivity.start(MainActivity.this);
            }

            @Override public void onDenied() {
            }
        });
    }

    /**
     * Bound by ButterKnife to a view in the activity layout, not in the list header.
     */
    @OnClick(R.id.main_shuffle_layout) public void shuffle() {
        ShuffleActivity.start(this);
    }

    @Override public void onAction() {
        // Usage is the used share of total memory as a whole percent. For example, 4000 MB total
        // with 1000 MB available gives (3000 / 4000) × 100 = 75, which is the yellow level 1. 80
        // or more is red level 2, and below 70 is green level 0.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        SystemUtils.fillMemoryInfo(this, memoryInfo);
        int memoryUsage = (int) ((float) (memoryInfo.totalMem - memoryInfo.availMem) / memoryInfo.totalMem * 100f);
        animationHelper.animateNumber(boostSubtitleView, null, memoryUsage, 2000, 1000);
        if (memoryUsage >= 80) {
            applyBoostStatus(R.string.common_bad, R.mipmap.main_boost_status_bad, R.drawable.main_ram_gradient_red_bg, R.color.clean_high_bg, 2);
        } else if (memoryUsage < 70) {
            applyBoostStatus(R.string.common_good, R.mipmap.main_boost_status_good, R.drawable.main_ram_gradient_green_bg, R.color.clean_low_bg, 0);
        } else {
            applyBoostStatus(R.string.common_bad, R.mipmap.main_boost_status_bad, R.drawable.main_ram_gradient_yellow_bg, R.color.clean_middle_bg, 1);
        }
        // boostAnimator is null after onDestroy; the resulting NullPointerException is sent to the
        // crash report service and the method carries on.
        try {
            boostAnimator.showProgress(memoryUsage);
        } catch (NullPointerException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * level selects the icon colour from the status arrays and must be 0, 1 or 2. The
     * background resource is applied to both the top area and the toolbar so they match.
     */
    private void applyBoostStatus(int statusStringId, int bgImageId, int bgColorId, int colorId, int level) {
        boostStatusView.setText(statusStringId);
        boostStatusImageView.setBackgroundResource(bgImageId);
        topLayout.setBackgroundResource(bgColorId);
        mToolbar.setBackgroundResource(bgColorId);
        boostSubtitleView.setTextColor(getResources().getColor(colorId));
        boostSubtitleDescribeView.setTextColor(getResources().getColor(colorId));
        boostTitleView.setTextColor(getResources().getColor(colorId));
        // The status bar colour over the drawer layout follows the same colour as the text, drawn
        // with alpha 51 (out of 255).
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, ContextCompat.getColor(this, colorId), 51);
        // A level outside 0..2 would throw ArrayIndexOutOfBoundsException on these lookups.
        cleanImageView.setImageResource(CLEAN_ICONS[level]);
        storageImageView.setImageResource(BATTERY_ICONS[level]);
        appsImageView.setImageResource(APPS_ICONS[level]);
        cpuImageView.setImageResource(CPU_ICONS[level]);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_clean_layout:
                    EventTracker.trackEvent("click_home_junk");
                    // Junk scanning needs storage permission; ScanActivity opens only on grant,
                    // and a denial does nothing.
                    PermissionUtils.requestStoragePermission(MainActivity.this, new PermissionUtils.PermissionCallback() {
                        @Override public void onGranted() {
                            ScanActivity.start(MainActivity.this);
                        }

                        @Override public void onDenied() {
                        }
                    });
                    break;
                // The CPU and battery tiles open their screens without tracking an event, unlike
                // the other three tiles.
                case R.id.main_cpu_layout:
                    CpuTempActivity.start(MainActivity.this);
                    break;
                case R.id.main_battery_layout:
                    BatterySaverActivity.start(MainActivity.this);
                    break;
                case R.id.main_apps_layout:
                    EventTracker.trackEvent("click_home_appmanager");
                    AppsActivity.start(MainActivity.this);
                    break;
                case R.id.main_boost_layout:
                    EventTracker.trackEvent("click_home_boost");
                    BoostActivity.start(MainActivity.this);
                    break;
            }
        }
    };

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed here so handleBackPress can close the drawer or ask for a
            // second press, and the default back action never runs.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * handle press back key event:
     * closes the drawer, or exits when back is pressed twice within three seconds
     */
    private void handleBackPress() {
        // Worked case with the drawer closed: a press at 10,000 ms shows the toast, since the
        // start value 0 is more than 3000 ms earlier. A second press at 12,000 ms is 2000 ms
        // later, so ads are destroyed and the screen finishes. A second press at 14,000 ms is 4000
        // ms later, so the toast shows again and the timer restarts.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 3000) {
                Toast.makeText(getApplicationContext(), R.string.main_exit_confirm, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                // All ads are destroyed before finish so they are torn down before this screen
                // closes.
                AdManager.getInstance().destroyAll();
                finish();
            }
        }
    }
}
