/*
 * Robolectric tests for the CPU cooler screen, run against a fake temperature file, a faked list
 * of running processes and a real BoostService bound through the shadow application. Each test
 * prepares that state first and then builds CpuTempActivity, because the activity reads it while
 * it starts up. The readings arrive from background work, so the tests poll with waitUntil, which
 * keeps advancing the main looper until the screen shows the expected state or 20 seconds pass.
 * The AppSettings singleton is shared between tests, so setUp clears the last cooling time and
 * each test sets only the keys it needs.
 */
package com.talvivia.android.soloclean.cpu.view.impl;

import static org.junit.Assert.assertEquals;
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
import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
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

/**
 * The CPU cooler, opened from the home screen's CPU tile or the hot-CPU notification.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuTempActivityTest {
    /**
     * Replaced in every setUp, since JUnit builds a new instance of this class for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // The cooling time is reset because a recent value sends the activity to the optimal page,
        // which only cooledLessThanFiveMinutesAgoShowsOptimalPage wants.
        app = RuntimeEnvironment.getApplication();
        // The settings outlive a test; no cooling is recent unless a test says so.
        AppSettings.getInstance().setCpuCoolTime(0);
    }

    @Test
    public void readsTemperatureListsRunningAppsAndCoolKillsThem() throws Exception {
        // The file sits in the app's files directory, so a test can write it and the activity can
        // read it through the path stored below.
        File zone = new File(app.getFilesDir(), "thermal_zone0_temp");
        // The value is written in thousandths of a degree; the assertion below expects 56000 to be
        // shown as "56.0".
        write(zone, "56000\n");
        // Pointing the settings at this file makes the activity read the test's value rather than
        // a system thermal zone.
        AppSettings.getInstance().setCpuTempPath(zone.getAbsolutePath());
        // Two installed packages with running processes, so the cooler has two apps to list and
        // kill.
        runningApps("com.example.game", "com.example.chat");
        // Registered before the activity is built, so its bind call during startup connects to
        // this service.
        bindBoostService();

        final CpuTempActivity activity = Robolectric.buildActivity(CpuTempActivity.class,
                new Intent(app, CpuTempActivity.class)).setup().get();
        final View coolButton = activity.findViewById(R.id.cpu_cool_start_btn);
        // The temperature and the app list are filled in off the main thread, so the test waits
        // for the cool button to appear instead of asserting right after setup.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coolButton.getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("56.0", text(activity, R.id.cpu_cool_temp_txt));
        // 56.0 is above the 50.0 edge that temperatureBandsSplitAtFortyAndFifty checks, so the
        // status is overheated.
        assertEquals(app.getString(R.string.cpu_overheated), text(activity, R.id.cpu_cool_status_txt));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.cpu_cool_result_recycler);
        // the header row and the two apps
        assertEquals(3, list.getAdapter().getItemCount());
        // The header text is formatted with the app count, here 2.
        assertEquals(app.getString(R.string.cpu_app_list_title, 2), text(list.getChildAt(0), R.id.cpu_list_item_title));

        coolButton.performClick();
        // Runs the work posted by the click before polling for the cooled status.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.cpu_down).equals(text(activity, R.id.cpu_cooling_status));
            }
        });
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the package named in the last kill call, so this checks that the kill
        // reached the second listed app.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        // A stored cooling time is what sends the next opening within five minutes to the optimal
        // page.
        assertTrue(AppSettings.getInstance().getCpuCoolTime() > 0);
        // After cooling the common result page with its guide view is shown.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.common_result_page_guideview).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void cooledLessThanFiveMinutesAgoShowsOptimalPage() {
        // 60 * 1000 ms is one minute ago, inside the five-minute window, so the activity skips
        // measuring.
        AppSettings.getInstance().setCpuCoolTime(System.currentTimeMillis() - 60 * 1000);

        CpuTempActivity activity = Robolectric.buildActivity(CpuTempActivity.class,
                new Intent(app, CpuTempActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cpu_cooling_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cpu_cooling_optimal_txt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cpu_cooling_fanview).getVisibility());
        // bindBoostService is not called here, and no connection shows that the activity did not
        // bind at all on this path.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void temperatureBandsSplitAtFortyAndFifty() throws Exception {
        // Each row holds the file content, the expected display and the expected status; 40000
        // shows as 40.0 and is still good, 49900 is heated, and 50000 is already overheated.
        String[][] cases = {
                {"40000", "40.0", app.getString(R.string.cpu_status_good)},
                {"49900", "49.9", app.getString(R.string.cpu_heated)},
                {"50000", "50.0", app.getString(R.string.cpu_overheated)}};
        // One file is reused and rewritten before each new activity is built.
        File zone = new File(app.getFilesDir(), "thermal_zone1_temp");
        AppSettings.getInstance().setCpuTempPath(zone.getAbsolutePath());
        // Bound once, and each activity built in the loop connects to the same service.
        bindBoostService();
        for (String[] band : cases) {
            write(zone, band[0]);
            final CpuTempActivity activity = Robolectric.buildActivity(CpuTempActivity.class,
                    new Intent(app, CpuTempActivity.class)).setup().get();
            final String shown = band[1];
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown.equals(text(activity, R.id.cpu_cool_temp_txt));
                }

                // waitUntil puts this text into its timeout message, so a failure shows the
                // expected and the displayed temperature.
                @Override
                public String toString() {
                    return shown + " vs '" + text(activity, R.id.cpu_cool_temp_txt) + "'";
                }
            });
            assertEquals(band[2], text(activity, R.id.cpu_cool_status_txt));
        }
    }

    /**
     * Installs each package with a label taken from the part after the last dot
     * ("com.example.game" gives "game") and adds a process entry for it, with pids 1001, 1002 and
     * so on. The list replaces whatever processes the shadow ActivityManager held before.
     */
    private void runningApps(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        int pid = 1000;
        for (String packageName : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(packageName, ++pid, new String[]{packageName});
            processes.add(process);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);
    }

    /**
     * Creates the service through Robolectric and registers its binder, so a bindService call with
     * an Intent for BoostService gets that binder under this component name.
     */
    private void bindBoostService() {
        BoostService service = Robolectric.buildService(BoostService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, BoostService.class),
                new ComponentName(app, BoostService.class),
                service.onBind(null));
    }

    /**
     * FileWriter opened without append replaces any earlier content, which lets the band test
     * reuse one file.
     */
    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /**
     * Throws if the view with this id is missing or is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup scoped to one view, used for rows inside the RecyclerView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper (animations and posted work) while the background readers finish.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms of real time. Each round moves the fake clock 100 ms and then
        // sleeps 5 ms of real time so the background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + condition);
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
