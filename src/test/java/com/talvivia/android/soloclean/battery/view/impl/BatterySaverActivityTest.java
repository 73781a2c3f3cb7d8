/*
 * Drives BatterySaverActivity against fake running apps. scannedScreen installs packages, gives
 * each a running process, binds a BoostService built by Robolectric, and returns once the start
 * button shows. Tests then tick or untick cells in the RecyclerView, press start and wait with
 * waitUntil. waitUntil advances the main looper in 100 ms steps while background threads finish,
 * within 20 seconds of real time. The battery save time stored in AppSettings decides between
 * scanning and the optimal page, so setUp resets it before each test.
 */
package com.talvivia.android.soloclean.battery.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.battery.widget.BatterySaverHibernateView;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import home.solo.launcher.libs.app.solobatterylocker.service.BatteryService;
import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The battery saver, opened from the home screen's battery tile or the battery notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings outlive a test; no saving is recent unless a test says so.
        AppSettings.getInstance().setBatterySaveTime(0);
    }

    @Test
    public void hibernatesOnlyTickedAppsCountsTheirMinutesAndTurnsLockOn() throws Exception {
        // Each package gets one cell after the header, in the order given, so the chat app sits at
        // position 2.
        final BatterySaverActivity activity = scannedScreen("com.example.game", "com.example.chat").get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.battery_saver_recycler);
        // the header and one cell per app
        assertEquals(3, grid.getAdapter().getItemCount());
        // Total with both apps ticked; the game alone must give strictly fewer, so each app adds
        // minutes.
        int bothMinutes = Integer.parseInt(text(activity, R.id.battery_saver_time_txt));

        // Untick the chat app: the total drops to the game's 5 to 10 minutes.
        checkbox(grid, 2).performClick();
        int gameMinutes = Integer.parseInt(text(activity, R.id.battery_saver_time_txt));
        assertTrue(gameMinutes >= 5 && gameMinutes <= 10 && gameMinutes < bothMinutes);

        // Services started while opening are cleared, so the start button's service is the next
        // one read below.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.battery_saver_start_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // setUp stored 0, so a positive save time shows the start work has run.
                return AppSettings.getInstance().getBatterySaveTime() > 0;
            }
        });

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package passed to killBackgroundProcesses; it must be the
        // ticked game, not the unticked chat app.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(String.valueOf(gameMinutes), text(activity, R.id.battery_saver_hibernating_time_txt));
        // Progress reads 1 of 1 with the label "game", the nonLocalizedLabel set in scannedScreen.
        assertEquals(app.getString(R.string.battery_saver_hibernating_progress, 1, 1, "game"),
                text(activity, R.id.battery_saver_hibernate_progress_txt));
        // Starting the saver turns the battery lock on and starts BatteryService.
        assertTrue(PrefsHelper.isBatteryLockEnabled(app));
        assertEquals(BatteryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void nothingTickedMeansZeroMinutesAndNoStart() throws Exception {
        BatterySaverActivity activity = scannedScreen("com.example.game").get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.battery_saver_recycler);
        // The single app starts ticked, so start is enabled before any click.
        assertTrue(activity.findViewById(R.id.battery_saver_start_btn).isEnabled());

        // Position 1 is the only app cell; unticking it leaves nothing ticked.
        checkbox(grid, 1).performClick();

        assertEquals("0", text(activity, R.id.battery_saver_time_txt));
        assertFalse(activity.findViewById(R.id.battery_saver_start_btn).isEnabled());
    }

    @Test
    public void leavingWhileHibernatingStopsTheQueue() throws Exception {
        ActivityController<BatterySaverActivity> screen = scannedScreen("com.example.game", "com.example.chat");
        final BatterySaverHibernateView hibernateView =
                (BatterySaverHibernateView) screen.get().findViewById(R.id.battery_saver_hibernating_view);
        screen.get().findViewById(R.id.battery_saver_start_btn).performClick();
        // animation frames follow the clock only
        ShadowChoreographer.setPaused(true);
        // The icon becomes visible when the sweep over the first app begins.
        final View icon = hibernateView.findViewById(R.id.battery_saver_hibernate_app_icon_img);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getVisibility() == View.VISIBLE;
            }
        });
        // the line is sweeping over the first app
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        screen.pause().stop().destroy();
        // Six seconds of looper time after destroy let any remaining queue steps run; the current
        // app must still be the first one.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);

        assertEquals("com.example.game", hibernateView.getCurrentApp());
    }

    @Test
    public void savedLessThanFiveMinutesAgoShowsOptimalPage() {
        // One minute ago lies inside the five-minute window, so the screen skips scanning.
        AppSettings.getInstance().setBatterySaveTime(System.currentTimeMillis() - 60 * 1000);

        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class,
                new Intent(app, BatterySaverActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_saver_hibernating_layout_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_saver_hibernating_optimal_txt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.battery_saver_loading_layout).getVisibility());
        // No bound connection shows BoostService was never bound for a scan.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Opens the screen with the given apps running and waits for the grid.
     */
    private ActivityController<BatterySaverActivity> scannedScreen(String... packages) throws Exception {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Pre-increment gives the first package pid 2001 and each later one the next number.
        int pid = 2000;
        for (String packageName : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // The label is the text after the last dot, so "com.example.game" gives "game".
            info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(packageName, ++pid, new String[]{packageName}));
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);
        // A real BoostService is created and its binder registered for the bind intent, so the
        // activity's bindService connects to it.
        BoostService service = Robolectric.buildService(BoostService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, BoostService.class),
                new ComponentName(app, BoostService.class),
                service.onBind(null));

        ActivityController<BatterySaverActivity> screen = Robolectric.buildActivity(BatterySaverActivity.class,
                new Intent(app, BatterySaverActivity.class)).setup();
        final View start = screen.get().findViewById(R.id.battery_saver_start_btn);
        // The start button becoming visible marks the end of the scan.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.getVisibility() == View.VISIBLE;
            }
        });
        return screen;
    }

    private static View checkbox(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, which throws
        // here.
        return grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.battery_saver_list_item_checkbox);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper (animations and posted work) while the background work finishes.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Twenty seconds of wall time, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moving the looper clock 100 ms runs animations and delayed posts; the 5 ms sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
