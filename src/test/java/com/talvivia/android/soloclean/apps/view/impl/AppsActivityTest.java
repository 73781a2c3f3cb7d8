/*
 * Robolectric tests of the app manager activity against a shadow package manager. Fake packages
 * with install times, code sizes and flags are installed, the activity is built, and the main
 * looper is advanced one frame at a time until the tabs show what is expected. Choreographer
 * frames are paused, so time moves only when a test idles. AppCountEvents posted on the EventBus
 * are collected to check the count and size sent to the storage screen. The cached app list is
 * deleted before each test so that results come from the package manager.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.CacheDirUtils;
import com.talvivia.android.soloclean.common.utils.DateUtils;
import com.talvivia.android.soloclean.storage.model.AppCountEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The app manager, opened from the home screen's apps tile: installed user apps by install date
 * and by size, uninstall of the checked ones, and the lists following a removal.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
    /**
     * Frames run only as the clock moves (one frame per step), so that the loading spinners do
     * not spin the looper for ever.
     */
    private static final long FRAME_MS = 20;

    /**
     * Every AppCountEvent posted while a test runs, in arrival order; the asserts read the last
     * one.
     */
    private final List<AppCountEvent> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        // Paused before the activity exists, so even its first frames wait until the test idles.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Registration makes onAppCountEvent receive posts. It is undone in tearDown so that the
        // default bus does not keep this instance into later tests.
        EventBus.getDefault().register(this);
        // no app list cached by an earlier test
        new File(CacheDirUtils.cacheDirPath, "userApps.json").delete();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAppCountEvent(AppCountEvent event) {
        events.add(event);
    }

    @Test
    public void listsUserAppsUninstallsCheckedAndFollowsRemoval() throws Exception {
        // Notes is older and bigger, and Maps is newer and smaller. System carries FLAG_SYSTEM,
        // and the count of 2 below shows that the user lists leave it out.
        install("com.example.notes", "Notes", 1000L, 9000L, 0);
        install("com.example.maps", "Maps", 2000L, 4000L, 0);
        install("com.example.system", "System", 3000L, 1L, ApplicationInfo.FLAG_SYSTEM);

        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class,
                new Intent(app, AppsActivity.class)).setup().get();
        // mToolbar is read directly, so it must stay visible to this package.
        assertEquals(app.getString(R.string.main_apps), activity.mToolbar.getTitle().toString());
        // the pager adds its pages on the first frame
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        // The tests take tab 0 as the install-date list and tab 1 as the size list.
        final List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        final RecyclerView byDate = list(tabs.get(0));
        final RecyclerView bySize = list(tabs.get(1));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the icons are cached, then the storage screen is told the count; the size
                // order holds once every size has come
                return !events.isEmpty() && byDate.getAdapter().getItemCount() == 2
                        && "Notes".equals(text(bySize, 0, R.id.apps_apps_list_title_textview));
            }
        });

        // newest install first, with its date; biggest first
        assertEquals("Maps", text(byDate, 0, R.id.apps_apps_list_title_textview));
        // The date tab's second text shows the install date formatted by DateUtils rather than a
        // size.
        assertEquals(DateUtils.formatDate(2000L), text(byDate, 0, R.id.apps_apps_list_size_textview));
        assertEquals(2, events.get(events.size() - 1).getCount());
        // 9000 plus 4000 code bytes of the two user apps gives 13000, and the system app's 1 byte
        // is not in it.
        assertEquals(13000L, events.get(events.size() - 1).getSize());

        View uninstall = activity.findViewById(R.id.apps_apps_uninstall);
        assertFalse(uninstall.isEnabled());
        // Row 1 of the date tab is Notes, the older install, and clicking it checks it and enables
        // uninstall.
        row(byDate, 1).performClick();
        assertTrue(uninstall.isEnabled());
        uninstall.performClick();
        // Uninstall starts the system delete activity for the checked package instead of removing
        // it itself.
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());

        // the system removes the package
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        // Sent by hand, then the main looper is idled so that the receiver and the list updates
        // run before the asserts.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);

        assertEquals(1, byDate.getAdapter().getItemCount());
        assertEquals(1, events.get(events.size() - 1).getCount());
        // Only Maps is left, so the count is 1 and the size is its 4000 bytes.
        assertEquals(4000L, events.get(events.size() - 1).getSize());
    }

    @Test
    public void frequencyTabOrdersAppsByLastUseOnceUsageAccessIsGranted() throws Exception {
        install("com.example.notes", "Notes", 1000L, 9000L, 0);
        install("com.example.maps", "Maps", 2000L, 4000L, 0);
        // Maps was last used at 500 and Notes at 900, so Notes, the one used latest, is expected
        // first even though Maps was installed later.
        ShadowUsageStatsManager usage = grantUsageAccess();
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, used("com.example.maps", 500L));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, used("com.example.notes", 900L));

        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class,
                new Intent(app, AppsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        ((ViewPager) activity.findViewById(R.id.apps_apps_view_pager)).setCurrentItem(2);
        // Idling after the page change lets the pager create and attach the frequency tab's
        // fragment.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        Fragment frequencyTab = activity.getSupportFragmentManager().getFragments().get(2);
        final RecyclerView byUse = list(frequencyTab);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the list is rebuilt as each app list arrives
                return byUse.getAdapter().getItemCount() == 2
                        && "Notes".equals(text(byUse, 0, R.id.apps_apps_list_title_textview));
            }
        });

        // The usage-permission prompt stays hidden because access was granted above.
        assertEquals(View.GONE, frequencyTab.getView().findViewById(R.id.apps_app_usage_permission_layout).getVisibility());
        assertEquals("Notes", text(byUse, 0, R.id.apps_apps_list_title_textview));
        assertEquals("Maps", text(byUse, 1, R.id.apps_apps_list_title_textview));
    }

    @Test
    public void frequencyTabStillLoadsAndSelectsWhenRecreated() throws Exception {
        install("com.example.notes", "Notes", 1000L, 9000L, 0);
        install("com.example.maps", "Maps", 2000L, 4000L, 0);
        // Only Notes has usage stats here, and it is the row the test later clicks.
        grantUsageAccess().addUsageStats(UsageStatsManager.INTERVAL_BEST, used("com.example.notes", 900L));
        ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class,
                new Intent(app, AppsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        ((ViewPager) controller.get().findViewById(R.id.apps_apps_view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);

        // the system re-creates the activity and its tabs from the saved state (process restore)
        Bundle state = new Bundle();
        // The state is saved first, then the old instance is torn down before a new one is built
        // from that bundle.
        controller.saveInstanceState(state).pause().stop().destroy();
        // setup(state) hands the saved bundle to the new instance, so its fragment manager
        // restores the tabs.
        controller = Robolectric.buildActivity(AppsActivity.class, new Intent(app, AppsActivity.class)).setup(state);
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        // Takes the last restored fragment as the frequency tab instead of a fixed index.
        final RecyclerView byUse = list(tabs.get(tabs.size() - 1));
        final View uninstall = controller.get().findViewById(R.id.apps_apps_uninstall);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the tab loads again and checks reach the screen (rows are rebound as lists arrive)
                View notes = row(byUse, 0);
                // Clicks only while uninstall is still disabled, so once a click has enabled it no
                // further click is made.
                if (notes != null && !uninstall.isEnabled() && "Notes".equals(
                        ((TextView) notes.findViewById(R.id.apps_apps_list_title_textview)).getText().toString())) {
                    notes.performClick();
                }
                // Passes once a check made on the restored screen has reached the uninstall
                // button.
                return uninstall.isEnabled();
            }
        });
    }

    @Test
    public void listsShowAgainAfterRotation() throws Exception {
        install("com.example.notes", "Notes", 1000L, 9000L, 0);
        ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class,
                new Intent(app, AppsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        final RecyclerView byDate = list(controller.get().getSupportFragmentManager().getFragments().get(0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waits for the count event, so that loading has finished before the
                // recreate.
                return !events.isEmpty() && byDate.getAdapter().getItemCount() == 1;
            }
        });

        // the screen turns; recreate needs the new window's first frame at once, which a paused
        // choreographer (or a frame it already holds) would put off
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        // recreate saves state and builds a new activity instance, and the old instance's views
        // are no longer used after this.
        controller.recreate();
        // Paused again so that later idles keep their one-frame steps.
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        final AppsActivity activity = controller.get();
        // Taken from the new instance's fragments; byDate belongs to the destroyed one.
        final RecyclerView turned = list(activity.getSupportFragmentManager().getFragments().get(0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Notes".equals(text(turned, 0, R.id.apps_apps_list_title_textview));
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.apps_apps_view_pager).getVisibility());
    }

    /**
     * Usage access: the settings screen exists and the stats answer.
     */
    private ShadowUsageStatsManager grantUsageAccess() {
        // The shadow package manager resolves the usage-access settings intent only once this
        // ResolveInfo is added.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        // Returned so that each test can add its own usage stats to the shadow service.
        return shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
    }

    private static UsageStats used(String packageName, long lastTimeUsed) {
        // Every entry spans timestamps 1 to 1000 and differs only in lastTimeUsed, the value the
        // tests order by.
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName)
                .setFirstTimeStamp(1L)
                .setLastTimeStamp(1000L)
                .setLastTimeUsed(lastTimeUsed)
                .build();
    }

    private void install(String packageName, String label, long installTime, long size, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the label without needing a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        // an installed package, as the system lists it
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        // codeSize is the only size set, so each app's size in these tests is that one number.
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = size;
        // Adding the stats along with the info lets the shadow answer size queries for the package
        // as well.
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    private static RecyclerView list(Fragment tab) {
        // Every tab's layout uses the same recycler id, so any tab's list is found the same way.
        return (RecyclerView) tab.getView().findViewById(R.id.apps_user_apps_recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // Idles one frame first so that pending layout has run. A null holder means the row is not
        // laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        // Null when the row is missing, so waitUntil conditions can compare without extra checks.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The apps load on worker threads and report on the main looper.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 30-second limit is wall-clock time. Each pass sleeps 10 ms to let worker threads
        // finish, then advances looper time by one frame.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        }
        // Evaluated once more so that a time-out fails with a message instead of the test going on
        // with a false condition.
        assertTrue("timed out", condition.call());
    }
}
