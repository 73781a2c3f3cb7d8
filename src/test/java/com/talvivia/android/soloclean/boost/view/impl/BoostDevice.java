/*
 * Fakes the device for the boost tests inside Robolectric. setUp installs packages, gives each one
 * a running process, stores each process's memory in MemoryShadow, and routes bindService for
 * BoostService to a real created service. When a test lists MemoryShadow in Config, it answers
 * ActivityManager's memory query and records kills in static collections, which setUp clears and
 * killed() copies. waitFor and idleFor move the main looper on for tests that have to wait on
 * asynchronous work.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;

import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The device for the boost tests: installed apps, their running processes with memory, the
 * processes killed, and the BoostService that bindService reaches.
 */
public final class BoostDevice {

    /**
     * ShadowActivityManager plus the process memory it does not give, and every package killed.
     */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Memory per pid in kilobytes, filled by setUp; it is static, so the shadow instances that
         * Robolectric creates share it with these helpers.
         */
        static final Map<Integer, Integer> pssKb = new HashMap<>();
        /**
         * Synchronized because kills can be recorded while the test thread reads the list through
         * waitFor.
         */
        static final List<String> killed = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // A pid with no entry gets 0; the value goes into otherPss, one of the parts
                // Debug.MemoryInfo adds into its total PSS.
                Integer pss = pssKb.get(pids[i]);
                infos[i].otherPss = pss == null ? 0 : pss;
            }
            return infos;
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records the package before delegating, so the base shadow still does its own kill
            // handling.
            killed.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }

    private BoostDevice() {
    }

    /**
     * Installs the apps, runs one process each with the memory given (MB), and binds BoostService.
     */
    public static Application setUp(Object... packageAndMb) {
        final Application app = RuntimeEnvironment.getApplication();
        // State left by an earlier test in the same JVM is cleared first.
        MemoryShadow.pssKb.clear();
        MemoryShadow.killed.clear();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Arguments come in pairs of package name and Integer megabytes; an odd count makes
        // packageAndMb[i + 1] throw ArrayIndexOutOfBoundsException, and a non-Integer size throws
        // ClassCastException.
        for (int i = 0; i < packageAndMb.length; i += 2) {
            String packageName = (String) packageAndMb[i];
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.name = packageName;
            // The label is the text after the last dot, so com.example.big is labelled big.
            info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
            // Pids are 1000 plus the pair's argument index, so the second pair (i = 2) runs as pid
            // 1002 and each pid is distinct.
            int pid = 1000 + i;
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
            processes.add(process);
            // Megabytes are stored as kilobytes, so 300 MB becomes 307200 KB.
            MemoryShadow.pssKb.put(pid, (Integer) packageAndMb[i + 1] * 1024);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(processes);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GB total and 1 GB available, built from 1 shifted left by 30 bits, which is 2^30
        // bytes.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memory);

        Intent intent = new Intent(app, BoostService.class);
        // Binding with this intent returns the binder of this created service, so the activity
        // gets a working connection.
        BoostService service = Robolectric.buildService(BoostService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BoostService.class), service.onBind(intent));
        // The default ignore list is written in the background when the app starts; the tests
        // begin with settings of their own once it is there.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppSettings.getInstance().getString("KEY_BOOST_IGNORE_LIST", null) != null;
            }
        });
        // Erases that default list and every other setting, so each test sets only what it needs.
        clearSettings();
        return app;
    }

    /**
     * AppSettings keeps the preferences of the first test's application in a static field, so
     * they outlive the test; each test clears them.
     */
    public static void clearSettings() {
        try {
            // Reads the private static prefs field by reflection; if it is still null, the edit
            // call throws NullPointerException.
            Field field = AppSettings.class.getDeclaredField("prefs");
            field.setAccessible(true);
            ((SharedPreferences) field.get(null)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a renamed field, fails the test.
            throw new AssertionError(e);
        }
    }

    public static void setBoostIgnoreList(String... packages) {
        // The varargs are copied into an ArrayList, so no arguments store an empty list; false is
        // the flag the boost screens pass.
        AppSettings.getInstance().setIgnoreList(new ArrayList<>(Arrays.asList(packages)), false);
    }

    public static List<String> killed() {
        // Returns a copy, so callers can sort it without touching the shadow's list.
        return new ArrayList<>(MemoryShadow.killed);
    }

    /**
     * Runs the main looper (and lets background work go on) until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 3000 rounds with a 10 ms sleep each, about 30 s, before giving up; the sleep
            // lets work on other threads move on.
            for (int i = 0; i < 3000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Checked after each idle, so work posted to the main looper has run before the
                // condition is read.
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    public static void idleFor(long millis) {
        // Runs the main looper's tasks that fall due within the given time and moves its clock
        // forward, with no real waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
