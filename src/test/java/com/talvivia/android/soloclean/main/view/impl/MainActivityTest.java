/*
 * Robolectric tests for the home screen: the RAM gauge and its colour bands, the tiles, the card
 * list, the drawer and leaving with two back presses. setUp pauses the Choreographer, sends all
 * HTTP calls to a local MockWebServer that answers 404, and preloads the AppSettings keys the
 * screen reads at startup. Tests then call start(), which builds the activity and runs the looper
 * in steps through idle(). tearDown destroys the activity held in controller, clears the host
 * property and the test ad, and stops the server, because that state is static or outlives a
 * single test.
 */
package com.talvivia.android.soloclean.main.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdLoader;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity;
import com.talvivia.android.soloclean.boost.view.impl.BoostActivity;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivity;
import com.talvivia.android.soloclean.family.view.impl.FamilyActivity;
import com.talvivia.android.soloclean.notify.view.impl.NotifySettingsActivity;
import com.talvivia.android.soloclean.settings.view.impl.SettingsActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: RAM gauge, tiles, card list, drawer and the double back press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Started in setUp and shut down in tearDown; a new server comes with each test instance.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * Set by start() so tearDown can take the activity through its lifecycle.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // frames follow the test's clock, so the screen's endless animations don't keep idle() busy
        ShadowChoreographer.setPaused(true);
        // the update check and the hot words go to a local server that has nothing for them
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The server's base URL replaces the host the update check and hot word requests use;
        // tearDown clears the property again.
        System.setProperty(OkHttpUtils.HOST_PROPERTY, server.url("/").toString());
        AppSettings settings = AppSettings.getInstance();
        // A reminder stamped now keeps the daily notification-access reminder from opening a
        // screen at startup; notificationAccessOffRemindsOnceADay moves it two days back.
        settings.putLong("KEY_LAST_REMIND_USE_NOTIFY_MANAGER_TIME", System.currentTimeMillis());
        // Puts the rate card into the list, which
        // loadedAdIsTheThirdCardAndCancelledRateCardLeavesTheList relies on.
        settings.putBoolean("KEY_SHOW_RATE_CARD_IN_MAIN_PAGE", true);
        settings.putBoolean("KEY_FIRST_USE_NOTIFICATION_MANAGER", true);
        settings.putBoolean("KEY_CLEAN_EXCUTED", false);
        // Without a test ad there is no ad card, so the list order only changes when a test sets
        // one.
        NativeAdLoader.setTestAd(null);
    }

    @After
    public void tearDown() throws Exception {
        // stops the screen's endless animations so they don't outlive this test
        if (controller != null) {
            // The activity goes through pause, stop and destroy in the order Android would use.
            controller.pause().stop().destroy();
        }
        System.clearProperty(OkHttpUtils.HOST_PROPERTY);
        NativeAdLoader.setTestAd(null);
        server.shutdown();
    }

    @Test
    public void gaugeShowsMemoryBandAndTilesOpenTheirScreens() {
        // 100 free of 1000 means 90 percent used, shown as "90", with the bad status and the red
        // CPU icon.
        setMemory(1000, 100);
        // Granted before start so the activity finds the storage permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();

        assertEquals("90", text(activity, R.id.main_boost_subtitle_txv));
        assertEquals(activity.getString(R.string.common_bad), text(activity, R.id.main_boost_status_txv));
        ImageView cpu = (ImageView) activity.findViewById(R.id.main_cpu_image_view);
        assertEquals(R.mipmap.main_cpu_red, shadowOf(cpu.getDrawable()).getCreatedFromResId());

        // Each call clicks a tile and takes the next started Intent, so every tile must start
        // exactly one activity.
        assertOpens(activity, R.id.main_cpu_layout, CpuTempActivity.class.getName());
        assertOpens(activity, R.id.main_battery_layout, BatterySaverActivity.class.getName());
        assertOpens(activity, R.id.main_boost_layout, BoostActivity.class.getName());
        assertOpens(activity, R.id.main_clean_layout, ScanActivity.class.getName());
    }

    @Test
    public void lowMemoryIsGood() {
        // 600 free of 1000 means 40 percent used, which falls in the good band and gives the blue
        // clean icon.
        setMemory(1000, 600);
        MainActivity activity = start();

        assertEquals(activity.getString(R.string.common_good), text(activity, R.id.main_boost_status_txv));
        ImageView clean = (ImageView) activity.findViewById(R.id.main_clean_image_view);
        assertEquals(R.mipmap.main_clean_blue, shadowOf(clean.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        MainActivity activity = start();

        // The first press only shows the confirm toast and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.main_exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The fake clock has not moved, so this press is within the three-second window and
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedAdIsTheThirdCardAndCancelledRateCardLeavesTheList() {
        NativeAdLoader.setTestAd(new NativeAd("other", "Ad title", "Ad text", "Open", null, null));
        MainActivity activity = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_recyclerview);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(3, 0);
        idle();

        // rows: header, notify, storage, ad, rate, sister apps
        assertNotNull(row(list, 3).findViewById(R.id.main_ad_item_container));
        View rate = row(list, 4);
        assertNotNull(rate.findViewById(R.id.main_drawer_rate_title_textview));

        rate.findViewById(R.id.main_drawer_rate_cancel_textview).performClick();
        idle();

        // After the cancel no child holds the rate title, and the ad stays at position 3, so only
        // the rate card left the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(list.getChildAt(i).findViewById(R.id.main_drawer_rate_title_textview));
        }
        assertNotNull(row(list, 3).findViewById(R.id.main_ad_item_container));
        // getBoolean would return its default false if the key were gone, so true shows the cancel
        // removed the card without clearing the stored flag.
        assertTrue(AppSettings.getInstance().getBoolean("KEY_SHOW_RATE_CARD_IN_MAIN_PAGE", false));
    }

    @Test
    public void notifyCardOpensNotificationManagerAndHidesDrawerBadge() {
        MainActivity activity = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_recyclerview);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        idle();

        // Position 1 is the notification manager card.
        row(list, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifySettingsActivity.class.getName(), next.getComponent().getClassName());
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.main_drawer_navigation_view);
        // The drawer item's action view is the badge, and it is hidden once the card has been
        // used.
        assertEquals(View.GONE, drawer.getMenu().findItem(R.id.main_drawer_notification_item).getActionView().getVisibility());
    }

    @Test
    public void notificationAccessOffRemindsOnceADay() {
        // Two days since the last reminder is more than one day, so the activity opens the
        // notification settings during startup.
        AppSettings.getInstance().putLong("KEY_LAST_REMIND_USE_NOTIFY_MANAGER_TIME", System.currentTimeMillis() - 2 * DAY);
        MainActivity activity = start();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifySettingsActivity.class.getName(), next.getComponent().getClassName());
        // The extra marks that the screen was opened by the reminder rather than by a tap.
        assertTrue(next.getBooleanExtra(NotifySettingsActivity.EXTRA_FROM_REMIND, false));
    }

    @Test
    public void drawerShowsStatsAndItemsOpenTheirScreens() {
        // 5 * 1024 * 1024 bytes is shown as "5" with the unit " MB".
        AppSettings.getInstance().putLong("KEY_STATISTICS_CLEAN_TOTAL", 5L * 1024 * 1024);
        // The first record lies three and a half days back, and the drawer shows "4" days.
        AppSettings.getInstance().putLong("KEY_FIRST_RECORD_TIME", System.currentTimeMillis() - 3 * DAY - DAY / 2);
        // A resolver entry for a mailto SENDTO Intent, so the feedback item finds a mail app to
        // start.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(playStore);
        MainActivity activity = start();

        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.main_drawer_layout);
        // Opening without animation puts the drawer and its stats in place after a single idle().
        drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("4", text(activity, R.id.main_drawer_title_day));
        assertEquals("5", text(activity, R.id.main_drawer_title_size));
        assertEquals(" MB", text(activity, R.id.main_drawer_title_unit));

        NavigationView drawer = (NavigationView) activity.findViewById(R.id.main_drawer_navigation_view);
        assertDrawerOpens(activity, drawer, R.id.main_drawer_setting_item, SettingsActivity.class.getName());
        assertDrawerOpens(activity, drawer, R.id.main_drawer_solo_family_item, FamilyActivity.class.getName());
        assertDrawerOpens(activity, drawer, R.id.main_drawer_notification_item, NotifySettingsActivity.class.getName());

        drawer.getMenu().performIdentifierAction(R.id.main_drawer_feedback_item, 0);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        // anti-virus is not installed: its store page opens
        drawer.getMenu().performIdentifierAction(R.id.main_drawer_anti_virus_item, 0);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.solo.security"));
    }

    /**
     * Keeps the controller for tearDown and runs five seconds of looper time before the test reads
     * any view.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Values are in bytes; the shadow returns this MemoryInfo to the activity's memory query.
     */
    private void setMemory(long total, long available) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf(am).setMemoryInfo(info);
    }

    /**
     * Five seconds in steps, so that each step brings a frame for the animations.
     */
    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails with "row N" when that position is not laid out, rather than with a
     * NullPointerException later.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void assertOpens(MainActivity activity, int tileId, String className) {
        activity.findViewById(tileId).performClick();
        idle();
        // Each call takes one Intent off the queue of started activities, so the checks in a test
        // stay in click order.
        assertEquals(className, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertDrawerOpens(MainActivity activity, NavigationView drawer, int itemId, String className) {
        // The menu action starts the activity at once, so unlike assertOpens no idle is needed.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        assertEquals(className, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
