/*
 * Runs the update check against a MockWebServer, reached through the host system property. Each
 * test queues one version JSON built by version(). The check is started either directly or through
 * the settings row, and the test waits on the main looper for the resulting dialog or toast. A
 * newer version name must open UpdateDialog with the server's text and stamp the remind time. The
 * installed version name must only toast, and only when asked from settings. An interType of 1
 * must cancel the three alarms scheduled just before.
 */
package com.talvivia.android.soloclean.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.common.widget.UpdateDialog;
import com.talvivia.android.soloclean.settings.view.impl.SettingsActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check against a local update server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(OkHttpUtils.HOST_PROPERTY, server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        // A bare Activity is enough to host the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A zero remind time lets the newer-version test detect the stamp by checking for a value
        // above 0.
        AppSettings.getInstance().setVersionUpdateRemindTime(0L);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(OkHttpUtils.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void newerVersionOpensUpdateDialogWithServerText() throws Exception {
        server.enqueue(version("9.9.9", 0, "Faster cleaning"));

        UpdateUtils.checkUpdate(activity, false);

        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        // getPath includes any query string, so this also checks that no query was sent.
        assertEquals("/scversion/", request.getPath());
        Dialog dialog = awaitDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("Faster cleaning", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        assertTrue(AppSettings.getInstance().getVersionUpdateRemindTime() > 0);
    }

    @Test
    public void sameVersionOnlyToastsWhenAsked() throws Exception {
        // The server returns the installed versionName, so the version on offer is not newer.
        server.enqueue(version(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, 0, "x"));

        // the settings screen's row asks for the toast
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_update_txv).performClick();

        // Waiting for the request first makes sure the check actually ran before the toast wait
        // starts.
        server.takeRequest(30, TimeUnit.SECONDS);
        awaitToast();
        assertEquals(app.getString(R.string.settings_item_update_toast), ShadowToast.getTextOfLatestToast());
        // Null means no dialog at all was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interTypeOneCancelsTheAlarms() throws Exception {
        // The three alarms are scheduled here so their cancellation shows up as a drop in the
        // count.
        AlarmScheduler.scheduleCleanAlarm(app);
        AlarmScheduler.scheduleBatteryAlarm(app);
        AlarmScheduler.scheduleSmartChargeAlarm(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // before counts every scheduled alarm, so the check only compares relative change.
        int before = alarms.getScheduledAlarms().size();
        server.enqueue(version("9.9.9", 1, "Update"));

        UpdateUtils.checkUpdate(activity, false);

        server.takeRequest(30, TimeUnit.SECONDS);
        // Waiting for the dialog makes sure the response has been handled before the alarms are
        // counted.
        awaitDialog();
        assertEquals(before - 3, alarms.getScheduledAlarms().size());
    }

    private static MockResponse version(String name, int interType, String text) {
        // The JSON is built by plain concatenation, so text must not contain quotes or
        // backslashes. For example, version("9.9.9", 1, "Update") yields
        // {"versionNo":"0","version":{"versionName":"9.9.9","interType":1,"customText":"Update"}}.
        return new MockResponse().setBody("{\"versionNo\":\"0\",\"version\":{\"versionName\":\"" + name
                + "\",\"interType\":" + interType + ",\"customText\":\"" + text + "\"}}");
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // This waits at most 1500 × 20 ms = 30 seconds. It returns the latest dialog, or null if
        // none appeared in time.
        for (int i = 0; i < 1500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void awaitToast() throws InterruptedException {
        // It uses the same 30-second bound but returns nothing, so the caller reads the toast text
        // itself.
        for (int i = 0; i < 1500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
