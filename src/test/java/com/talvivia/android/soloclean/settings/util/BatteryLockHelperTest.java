package com.talvivia.android.soloclean.settings.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import home.solo.launcher.libs.app.solobatterylocker.service.BatteryService;
import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The battery lock: its setting, the locker service and the charge reminder alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryLockHelperTest {

    @Test
    public void lockOnStartsServiceAndDropsReminderLockOffStopsService() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        long before = System.currentTimeMillis();
        BatteryLockHelper.scheduleChargeReminder(app);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertTrue(reminder.getTriggerAtMs() >= before + 72 * 60 * 60 * 1000L);
        assertEquals("com.talvivia.android.soloclean.notify.chargebattery",
                shadowOf(reminder.getOperation()).getSavedIntent().getAction());

        BatteryLockHelper.setBatteryLock(app, true);
        assertTrue(PrefsHelper.isBatteryLockEnabled(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        assertEquals("1002038", started.getStringExtra(BatteryService.EXTRA_AD_PLACEMENT_ID));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        BatteryLockHelper.setBatteryLock(app, false);
        assertFalse(PrefsHelper.isBatteryLockEnabled(app));
        assertEquals(BatteryService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
