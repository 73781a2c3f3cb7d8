/*
 * Checks the battery lock helper against its preference, the locker service and two alarms, using
 * AlarmReceiverTest's helpers to find pending alarms and started services. One test schedules the
 * charge reminder, then turns the lock on and off. It expects the service to start with a
 * placement extra, the reminder to be cancelled and the service to be stopped. The other stores
 * the lock as on and reruns the application's onCreate, expecting the service to start again and a
 * smart-charge alarm to be set more than three hours ahead.
 */
package com.talvivia.android.soloclean.settings.util;

import static com.talvivia.android.soloclean.background.AlarmReceiverTest.findStartedService;
import static com.talvivia.android.soloclean.background.AlarmReceiverTest.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import home.solo.launcher.libs.app.solobatterylocker.service.BatteryService;
import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The battery lock: its setting, the locker service and the charge reminder alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryLockHelperTest {
    /**
     * Action the reminder alarm is looked up by; the test expects scheduled(...) to give null once
     * no such alarm is pending.
     */
    private static final String CHARGE_REMINDER = "com.talvivia.android.soloclean.notify.chargebattery";

    @Test
    public void lockOnStartsServiceAndDropsReminderLockOffStopsService() {
        Application app = RuntimeEnvironment.getApplication();

        // Taken before scheduling so the lower bound holds however long the call takes: 72 h is
        // 259,200,000 ms after this instant.
        long before = System.currentTimeMillis();
        BatteryLockHelper.scheduleChargeReminder(app);
        ShadowAlarmManager.ScheduledAlarm reminder = scheduled(app, CHARGE_REMINDER);
        assertTrue(reminder.getTriggerAtMs() >= before + 72 * 60 * 60 * 1000L);

        // The application starts its own services first.
        shadowOf(app).clearStartedServices();
        BatteryLockHelper.setBatteryLock(app, true);
        assertTrue(PrefsHelper.isBatteryLockEnabled(app));
        // After the clear, the oldest queued start can only come from setBatteryLock, so it must
        // name the locker service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        assertEquals("1002038", started.getStringExtra(BatteryService.EXTRA_AD_PLACEMENT_ID));
        // Turning the lock on is expected to cancel the reminder scheduled above.
        assertNull(scheduled(app, CHARGE_REMINDER));

        BatteryLockHelper.setBatteryLock(app, false);
        assertFalse(PrefsHelper.isBatteryLockEnabled(app));
        assertEquals(BatteryService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void processStartWithLockOnRestartsServiceAndArmsSmartChargeAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Written straight under the preference key, bypassing the helper, so only onCreate can
        // start the service and set the alarm checked below.
        PrefsHelper.putBoolean(app, "settings_battery_lock_key", true);
        shadowOf(app).clearStartedServices();

        // the process starts again
        app.onCreate();

        assertNotNull(findStartedService(app, BatteryService.class.getName()));
        ShadowAlarmManager.ScheduledAlarm smartCharge = scheduled(app, "com.talvivia.android.soloclean.openSmartCharge");
        // Strictly later than now plus 3 h (10,800,000 ms), measured after onCreate has run.
        assertTrue(smartCharge.getTriggerAtMs() > System.currentTimeMillis() + 3 * 60 * 60 * 1000L);
    }
}
