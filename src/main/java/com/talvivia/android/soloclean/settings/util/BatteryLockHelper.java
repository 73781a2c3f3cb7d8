/*
 * Switches a battery-lock feature on and off through an external library's preference helper and
 * service. It also schedules or cancels a delayed charge-reminder broadcast with AlarmManager.
 * setBatteryLock is the central path: it stores the flag and then either starts the service and
 * drops any pending reminder, or stops the service. restoreBatteryLock and ensureBatteryLock both
 * depend on the library's own enabled check: the first only restarts a lock that is already
 * enabled, and the second turns the lock on when it is off.
 */
package com.talvivia.android.soloclean.settings.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import home.solo.launcher.libs.app.solobatterylocker.service.BatteryService;
import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

public class BatteryLockHelper {
    /**
     * 72 × 60 × 60 × 1000 = 259,200,000 ms between scheduling and the reminder target time.
     */
    private static final long CHARGE_REMIND_MILLS = 72 * 60 * 60 * 1000L;
    /**
     * The alarm may be delivered anywhere within one second after the target time.
     */
    private static final long CHARGE_REMIND_MILLS_WINDOW = 1000L;

    /**
     * Does nothing unless the library already reports the lock enabled; in that case it rewrites
     * the flag and starts the service again.
     */
    public static void restoreBatteryLock(Context context) {
        if (PrefsHelper.isBatteryLockEnabled(context)) {
            PrefsHelper.putBoolean(context, "settings_battery_lock_key", true);
            BatteryService.start(context, "1002038");
        }
    }

    public static void setBatteryLock(Context context, boolean enabled) {
        PrefsHelper.putBoolean(context, "settings_battery_lock_key", enabled);
        if (enabled) {
            BatteryService.start(context, "1002038");
            // Enabling the lock drops any reminder that is still pending.
            cancelChargeReminder(context);
        } else {
            BatteryService.stop(context);
        }
    }

    // Fires the charge reminder broadcast three days from now.
    public static void scheduleChargeReminder(Context context) {
        // The RTC type uses wall-clock time and does not wake the device, so delivery can wait
        // until the device is awake.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setWindow(
                AlarmManager.RTC,
                System.currentTimeMillis() + CHARGE_REMIND_MILLS,
                CHARGE_REMIND_MILLS_WINDOW,
                PendingIntent.getBroadcast(context, 0,
                        new Intent("com.talvivia.android.soloclean.notify.chargebattery"), 0));
    }

    public static void cancelChargeReminder(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels by matching an equivalent PendingIntent, built with the same request code 0 and
        // the same action as in scheduleChargeReminder.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0,
                new Intent("com.talvivia.android.soloclean.notify.chargebattery"), 0));
    }

    /**
     * Goes through setBatteryLock only when the lock is off, so an enabled lock is not restarted.
     */
    public static void ensureBatteryLock(Context context) {
        if (!PrefsHelper.isBatteryLockEnabled(context)) {
            setBatteryLock(context, true);
        }
    }
}
