/*
 * Drives the boost screen under Robolectric against the fake device in BoostDevice. Each test
 * seeds installed apps with process memory and an ignore list, starts BoostActivity, and then
 * asserts on the list rows, the boost button total, the packages recorded as killed and the stored
 * settings. Scanning and killing do not finish on the test's call stack, so the tests poll with
 * BoostDevice.waitFor and advance the main looper clock with idleFor before they read views.
 * tearDown resets the default locale, the shared settings and the thread's exception handler so
 * that none of them leaks into the next test.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.boost.event.IgnoreChangeEvent;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The boost screen: scan of the running apps, the list, the boost, and the app detail dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.MemoryShadow.class)
public class BoostActivityTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // AppSettings keeps its preferences statically, so they are wiped after each test as well
        // as inside BoostDevice.setUp.
        BoostDevice.clearSettings();
        // Drops the handler that detailDialogTogglesIgnoreAndCleansOneApp installs, so later tests
        // on this thread do not turn uncaught errors into assertion failures.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /**
     * Returns only once the list has an adapter and at least one laid-out child; if the scan never
     * fills it, waitFor fails the test with "timed out".
     */
    private static BoostActivity startScanned(Application app) {
        final BoostActivity activity = Robolectric.buildActivity(BoostActivity.class,
                new Intent(app, BoostActivity.class)).setup().get();
        BoostDevice.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.boost_scan_result_recycler);
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        return activity;
    }

    /**
     * Position 0 is the header and apps start at 1; findViewHolderForAdapterPosition gives null
     * for a position that is not laid out, which would throw NullPointerException here.
     */
    private static View row(BoostActivity activity, int position) {
        // a layout pass for changes made since
        BoostDevice.idleFor(50);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.boost_scan_result_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * BoostDevice labels each app with the last segment of its package name, so com.example.big
     * shows as big.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.boost_list_item_name_txt)).getText().toString();
    }

    @Test
    public void scansListsAndKillsOnlyCheckedAppsThatAreNotIgnored() {
        // a comma-decimal locale: the screen still parses the sizes it formats
        Locale.setDefault(Locale.GERMANY);
        // Pairs of package and megabytes: small 50, big 300, ignored 100, unchecked 20.
        Application app = BoostDevice.setUp("com.example.small", 50, "com.example.big", 300,
                "com.example.ignored", 100, "com.example.unchecked", 20);
        BoostDevice.setBoostIgnoreList("com.example.ignored");
        BoostActivity activity = startScanned(app);

        // header, then boostable apps largest first, ignored ones last
        assertEquals("big", name(row(activity, 1)));
        assertEquals("small", name(row(activity, 2)));
        assertEquals("unchecked", name(row(activity, 3)));
        assertEquals("ignored", name(row(activity, 4)));
        Button boost = (Button) activity.findViewById(R.id.boost_start_btn);
        // The total covers the checked, non-ignored apps: 300 + 50 + 20 = 370 MB, while the
        // ignored app's 100 MB is left out.
        assertEquals("Boost 370.0 MB", boost.getText().toString());

        // Unchecking the unchecked app's row takes its 20 MB off: 370 - 20 = 350.
        row(activity, 3).findViewById(R.id.boost_list_item_checkbox).performClick();
        assertEquals("Boost 350.0 MB", boost.getText().toString());

        boost.performClick();
        // Kills are recorded as the boost runs, so the test polls until at least two packages have
        // been recorded.
        BoostDevice.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BoostDevice.killed().size() >= 2;
            }
        });
        // Advances the main looper's clock by 3.5 s so the delayed steps after the kills run
        // before the result page is read.
        BoostDevice.idleFor(3500);
        List<String> killed = BoostDevice.killed();
        // The test does not fix the order in which kills are recorded, so the list is sorted
        // before it is compared.
        Collections.sort(killed);
        // Only big and small: the click cleared unchecked, and ignored is on the ignore list.
        assertEquals(Arrays.asList("com.example.big", "com.example.small"), killed);
        TextView freed = (TextView) activity.findViewById(R.id.boost_boosted_freed);
        assertEquals(activity.getString(R.string.clean_freed), freed.getText().toString());
        // A completed boost updates the stored state that decides whether a boost is due.
        assertFalse(AppSettings.getInstance().isBoostDue());
    }

    @Test
    public void boostedJustNowShowsTheOptimalPageWithoutScanning() {
        Application app = BoostDevice.setUp("com.example.big", 300);
        // Stores now as the last boost time, the case in which the screen skips the scan.
        AppSettings.getInstance().updateBoostTime();
        // not made visible: the result page's endless wave would keep the looper busy
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class,
                new Intent(app, BoostActivity.class)).create().start().resume().get();
        // The boosting layout is shown while the freed text stays gone, which marks the optimal
        // page rather than a boost result.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_boosting_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.boost_boosted_freed).getVisibility());
        // No service connection was bound, so no scan through BoostService was started.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void listFollowsChangesMadeOnTheIgnoreListScreens() {
        Application app = BoostDevice.setUp("com.example.big", 300, "com.example.small", 50);
        // An empty ignore list, so both apps start out as boostable.
        BoostDevice.setBoostIgnoreList();
        BoostActivity activity = startScanned(app);

        // Posts the same event the ignore-list screens send; row() then idles the looper so the
        // list can relayout.
        EventBus.getDefault().post(new IgnoreChangeEvent("com.example.big", "add"));
        // With big ignored, the order becomes header, small, big, so big sits at position 2.
        View ignored = row(activity, 2);
        assertEquals("big", name(ignored));
        assertEquals(View.VISIBLE, ignored.findViewById(R.id.boost_list_item_ignored_txt).getVisibility());
        // an ignored app is not stopped, so it leaves the boost total
        Button boost = (Button) activity.findViewById(R.id.boost_start_btn);
        // Only small's 50 MB remains of the earlier 350.
        assertEquals("Boost 50.0 MB", boost.getText().toString());

        // Taking big off the ignore list puts it back first and restores 300 + 50 = 350 MB.
        EventBus.getDefault().post(new IgnoreChangeEvent("com.example.big", "remove"));
        assertEquals("big", name(row(activity, 1)));
        assertEquals("Boost 350.0 MB", boost.getText().toString());
    }

    @Test
    public void detailDialogTogglesIgnoreAndCleansOneApp() {
        // an error in posted main-thread work fails the test, as it would close the app
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                throw new AssertionError(e);
            }
        });
        Application app = BoostDevice.setUp("com.example.big", 300, "com.example.small", 50);
        BoostDevice.setBoostIgnoreList();
        BoostActivity activity = startScanned(app);

        // Tapping big's row opens its detail dialog.
        row(activity, 1).performClick();
        // Goes from the latest dialog's view to its root, so later lookups search the whole dialog
        // window.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.boost_app_detail_dialog_add_ignore_txt).getRootView();
        // The same text toggles; this first click adds big to the ignore list.
        dialog.findViewById(R.id.boost_app_detail_dialog_add_ignore_txt).performClick();
        assertEquals(Collections.singletonList("com.example.big"), AppSettings.getInstance().getIgnoreList(false));
        // the ignored app moves to the bottom
        assertEquals("big", name(row(activity, 2)));
        // The second click takes big off again and leaves the list empty.
        dialog.findViewById(R.id.boost_app_detail_dialog_add_ignore_txt).performClick();
        assertTrue(AppSettings.getInstance().getIgnoreList(false).isEmpty());

        // Cleans this one app; the result is reported with a toast, which the test waits for.
        dialog.findViewById(R.id.boost_app_detail_dialog_clean_btn).performClick();
        BoostDevice.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // Only big is killed, and small keeps running.
        assertEquals(Collections.singletonList("com.example.big"), BoostDevice.killed());
        assertEquals(activity.getString(R.string.boost_boosted), ShadowToast.getTextOfLatestToast());
        // After the clean, small is the first app row.
        assertEquals("small", name(row(activity, 1)));
        assertNotNull(activity);
    }
}
