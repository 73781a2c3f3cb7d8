/*
 * Arms only the charge-reminder alarm, fires its PendingIntent by hand as the alarm manager would,
 * and checks that the receiver posts notification id 4 opening SettingsActivity with sourceType 2.
 */
package com.talvivia.android.soloclean.background;

import static com.talvivia.android.soloclean.background.PollingServiceTest.assertOpens;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.settings.util.BatteryLockHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The charge reminder alarm, fired into ChargeBatteryReceiver through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeBatteryReceiverTest {

  @Test
  public void chargeReminderAlarmPostsNotificationOpeningSettings() throws Exception {
    Application context = RuntimeEnvironment.getApplication();
    // the app's start armed the smart-charge alarm; only the charge reminder is fired here
    AlarmScheduler.cancelSmartChargeAlarm(context);
    BatteryLockHelper.scheduleChargeReminder(context);
    ShadowAlarmManager alarms =
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    // getNextScheduledAlarm returns the alarm due soonest; with the smart-charge alarm cancelled
    // above, that is the reminder, and send() delivers its broadcast.
    alarms.getNextScheduledAlarm().operation.send();
    // Lets the receiver run before the notification is read.
    shadowOf(Looper.getMainLooper()).idle();

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    assertOpens(shadowOf(notificationManager).getNotification(4),
        "com.talvivia.android.soloclean.settings.view.impl.SettingsActivity");
  }
}
