package com.talvivia.android.soloclean.settings.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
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

    @Test
    public void lockOnStartsServiceAndDropsReminderLockOffStopsService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        long before = System.currentTimeMillis();
        BatteryLockHelper.scheduleChargeReminder(app);
        ShadowAlarmManager.ScheduledAlarm reminder = chargeReminder(alarms);
        assertTrue(reminder.getTriggerAtMs() >= before + 72 * 60 * 60 * 1000L);

        // The application starts its own services first.
        shadowOf(app).clearStartedServices();
        BatteryLockHelper.setBatteryLock(app, true);
        assertTrue(PrefsHelper.isBatteryLockEnabled(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        assertEquals("1002038", started.getStringExtra(BatteryService.EXTRA_AD_PLACEMENT_ID));
        assertNull(chargeReminder(alarms));

        BatteryLockHelper.setBatteryLock(app, false);
        assertFalse(PrefsHelper.isBatteryLockEnabled(app));
        assertEquals(BatteryService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static ShadowAlarmManager.ScheduledAlarm chargeReminder(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && "com.talvivia.android.soloclean.notify.chargebattery"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
