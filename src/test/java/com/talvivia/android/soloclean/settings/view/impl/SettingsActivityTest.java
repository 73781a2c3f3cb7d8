/*
 * Exercises the settings screen end to end: the toolbar and battery-lock switches, the reminder
 * mode and memory-level choices, and the language picker. setUp turns the toolbar, smart
 * notification mode and memory scan on and resets the language to "default" in AppSettings, so
 * every test starts from the same state. Dialog choices go through chooseInLatestDialog, which
 * clicks a list item in the newest AlertDialog and drains the main looper so the handlers run
 * before the assertions. The language change is observed through EventRecorder, registered on the
 * default EventBus only for that test.
 */
package com.talvivia.android.soloclean.settings.view.impl;

import static com.talvivia.android.soloclean.background.AlarmReceiverTest.findStartedService;
import static com.talvivia.android.soloclean.toolbar.notification.ToolboxManagerTest.awaitToolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.service.AutoStartService;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.settings.util.LocaleManager;
import com.talvivia.android.soloclean.settings.util.NotifyConfig;
import com.talvivia.android.soloclean.settings.util.SettingToggle;

import home.solo.launcher.libs.app.solobatterylocker.service.BatteryService;
import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen: switches (the toolbar one takes the notification away and back), battery lock, language and the reminder thresholds that
 * NotifyConfig reads back through its provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().putBoolean("KEY_SETTINGS_TOOLBAR", true);
        AppSettings.getInstance().putBoolean("KEY_SETTINGS_NOTIFICATION_SMART_MODE", true);
        AppSettings.getInstance().putBoolean("KEY_SETTINGS_MEMORY_SCAN", true);
        AppSettings.getInstance().putString("current_language", "default");
    }

    @Test
    public void switchesWriteTheirSettings() throws Exception {
        // the toolbar notification is up, as AutoStartService posts it at the app's start
        Robolectric.buildService(AutoStartService.class).create().startCommand(0, 1);
        // awaitToolbar polls notification id 3, so this only passes once the service has posted
        // the toolbar.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(awaitToolbar(notifications));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The first click must turn the setting off and cancel id 3. The second must post it
        // again, which happens off the main thread, hence awaitToolbar instead of a direct read.
        activity.findViewById(R.id.settings_toolbar_switch).performClick();
        assertFalse(SettingToggle.toolbar.isEnabled());
        assertNull(shadowOf(notifications).getNotification(3));
        activity.findViewById(R.id.settings_toolbar_switch).performClick();
        assertNotNull(awaitToolbar(notifications));

        // The same path BatteryLockHelperTest covers: the preference goes on and the locker
        // service is among the started services.
        activity.findViewById(R.id.settings_battery_lock_switch).performClick();
        assertTrue(PrefsHelper.isBatteryLockEnabled(app));
        assertNotNull(findStartedService(app, BatteryService.class.getName()));
    }

    @Test
    public void customModeThresholdReachesNotifyConfig() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Before any choice NotifyConfig gives its default, so the later 90 can only come from the
        // dialog.
        assertEquals(NotifyConfig.defaultMemoryLevel, NotifyConfig.getMemoryLevel(app));

        LinearLayout modes = (LinearLayout) activity.findViewById(R.id.settings_mode_container);
        // rows: divider, smart, divider, custom, divider, off
        modes.getChildAt(3).performClick();
        LinearLayout levels = (LinearLayout) activity.findViewById(R.id.settings_level_container);
        // rows: divider, clean period, divider, junk size, divider, memory level
        levels.getChildAt(5).performClick();
        // Item 4 of the memory-level dialog is expected to store 90, which NotifyConfig then reads
        // back.
        chooseInLatestDialog(4);

        assertEquals(90, NotifyConfig.getMemoryLevel(app));
        assertTrue(NotifyConfig.isNotificationEnabled(app));

        modes = (LinearLayout) activity.findViewById(R.id.settings_mode_container);
        // Index 5 is the off row, which must turn notifications off.
        modes.getChildAt(5).performClick();
        assertFalse(NotifyConfig.isNotificationEnabled(app));
    }

    @Test
    public void choosingALanguageStoresItAndTellsOpenScreens() {
        // Registered before the screen opens so no event posted during the choice is missed. The
        // finally block removes it so a failed assertion does not leave it on the shared bus for
        // later tests.
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            activity.findViewById(R.id.settings_language_layout).performClick();
            // Item 0 is expected to be German: the stored preference, the resources' first locale
            // and the refresh event are all checked.
            chooseInLatestDialog(0);

            assertEquals("de", LocaleManager.getInstance().getPref("current_language", "default"));
            assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(recorder.events.contains("REFRESH_LANGUAGE_EVENT"));
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    private static void chooseInLatestDialog(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The position serves both as the view index among the list's children and as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs what the click posted, so stored values and events are in place when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * onEvent is public, as EventBus subscriber methods must be; events are kept in arrival order.
     */
    public static class EventRecorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }
}
