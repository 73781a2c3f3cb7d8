/*
 * Each test sends one alarm action as a plain broadcast on the Robolectric application, then
 * drains the main looper so the manifest receiver runs. It then checks the shadowed service queue,
 * notification manager and alarm list for the expected effects. setUp clears the foreground flag
 * held in the AppSettings instance, so no test inherits a value set by another. The two static
 * helpers search the scheduled alarms by action and the started-service queue by class name.
 */
package com.talvivia.android.soloclean.background;

import static com.talvivia.android.soloclean.background.PollingServiceTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The four alarm broadcasts, delivered to AlarmReceiver through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
  private Application context;
  private NotificationManager notificationManager;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The flag lives in the AppSettings instance, not in the test, so it is reset before every
    // test.
    AppSettings.getInstance().setSoloCleanerForeground(false);
  }

  @Test
  public void cleanAlarmStartsJunkSizeCheckAndRearms() {
    broadcast("com.talvivia.android.soloclean.notify.clean");

    // findStartedService consumes the started-service queue until it reaches CleanService,
    // discarding any earlier starts.
    Intent service = findStartedService(context, CleanService.class.getName());
    assertNotNull(service);
    // The extra defaults to false when absent, so a start without the size request fails here as
    // well.
    assertTrue(service.getBooleanExtra("KEY_CLEAN_LIBRARY_GET_SIZE", false));
    // After firing, an alarm for the same action must be pending again.
    assertNotNull(scheduled(context, "com.talvivia.android.soloclean.notify.clean"));
  }

  @Test
  public void useNotifyManagerAlarmSuggestsManagerWhenNotInUse() {
    broadcast("com.talvivia.android.soloclean.useNotifyManager");

    // Notification id 5 must exist and open NotifySettingsActivity with sourceType 2, both checked
    // in assertOpens.
    assertOpens(shadowOf(notificationManager).getNotification(5),
        "com.talvivia.android.soloclean.notify.view.impl.NotifySettingsActivity");
  }

  @Test
  public void smartChargeAlarmRearmsInFourHoursAndEnsuresBatteryLock() {
    // The time is read before the broadcast, so the bound holds whatever moment the receiver uses;
    // 4 * 60 * 60 * 1000 is 14,400,000 ms after it.
    long before = System.currentTimeMillis();

    broadcast("com.talvivia.android.soloclean.openSmartCharge");

    ShadowAlarmManager.ScheduledAlarm alarm =
        scheduled(context, "com.talvivia.android.soloclean.openSmartCharge");
    assertNotNull(alarm);
    assertTrue(alarm.getTriggerAtMs() >= before + 4 * 60 * 60 * 1000L);
    assertNotNull(findStartedService(context,
        "home.solo.launcher.libs.app.solobatterylocker.service.BatteryService"));
  }

  @Test
  public void batterySaverAlarmPostsRunningAppsNotification() throws Exception {
    // One installed package with a matching running process gives the receiver an app to report.
    PackageInfo game = new PackageInfo();
    game.packageName = "com.example.game";
    game.applicationInfo = new ApplicationInfo();
    game.applicationInfo.packageName = game.packageName;
    shadowOf(context.getPackageManager()).installPackage(game);
    ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
        game.packageName, 4242, new String[] {game.packageName});
    shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
        .setProcesses(Collections.singletonList(process));

    broadcast("com.talvivia.android.soloclean.battery.saver");

    Notification notification = null;
    // The notification arrives after background work, so this polls up to 3000 rounds of 10 ms,
    // about 30 seconds, draining the main looper each round; a null result fails assertOpens.
    for (int i = 0; i < 3000 && notification == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      notification = shadowOf(notificationManager).getNotification(7);
    }
    assertOpens(notification,
        "com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity");
    assertNotNull(scheduled(context, "com.talvivia.android.soloclean.battery.saver"));
  }

  private void broadcast(String action) {
    context.sendBroadcast(new Intent(action));
    // Runs the receiver's onReceive and anything it posted to the main thread before the
    // assertions read state.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The pending alarm that broadcasts this action, or null; other tests use it too.
   */
  public static ShadowAlarmManager.ScheduledAlarm scheduled(Context context, String action) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
      // Returns the first alarm, in the shadow's list order, whose PendingIntent wraps an intent
      // with this action.
      if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
        return alarm;
      }
    }
    return null;
  }

  /**
   * The next started service of this class, skipping the others; other tests use it too.
   */
  public static Intent findStartedService(Application context, String className) {
    Intent intent;
    // Each call removes the intent it returns, so intents that do not match are lost and a second
    // search for the same class finds only a later start.
    while ((intent = shadowOf(context).getNextStartedService()) != null) {
      // Implicit intents have no component and are skipped rather than dereferenced.
      if (intent.getComponent() != null
          && className.equals(intent.getComponent().getClassName())) {
        return intent;
      }
    }
    return null;
  }
}
