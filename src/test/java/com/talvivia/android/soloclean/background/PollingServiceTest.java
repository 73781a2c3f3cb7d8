/*
 * Starts PollingService through a ServiceController with ACTION_START_POLLING, as the application
 * does. It fakes memory info, a thermal file and battery broadcasts, advances the main looper
 * clock, and then reads the resulting broadcasts, notifications and alarms. setUp clears the
 * foreground flag and CPU temperature path kept in AppSettings, so no test inherits them.
 * assertOpens is package-visible and is the shared check that a notification opens a given
 * activity with sourceType 2.
 */
package com.talvivia.android.soloclean.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * PollingService as the application starts it: memory band and memory notification, CPU
 * notification from the thermal file, low-battery notification, and the two alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {
  private Application context;
  private NotificationManager notificationManager;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    AppSettings.getInstance().setSoloCleanerForeground(false);
    // With no path the CPU check has no thermal file unless a test writes one.
    AppSettings.getInstance().setCpuTempPath(null);
  }

  @Test
  public void memoryAboveLevelBroadcastsBandAndPostsBoostNotification() throws Exception {
    // 100 of 1000 available; the test expects band 2 in the memory broadcast and notification id 1
    // opening BoostActivity.
    setMemory(1000, 100);

    startPolling();
    // Moving the looper clock five minutes runs the delayed polling work without real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);

    Intent band = lastBroadcast("com.talvivia.android.soloclean.memorychange");
    assertNotNull(band);
    assertEquals(2, band.getIntExtra("INTENT_KEY_BOOST_TYPE", -1));
    assertOpens(shadowOf(notificationManager).getNotification(1),
        "com.talvivia.android.soloclean.boost.view.impl.BoostActivity");
  }

  @Test
  public void memoryAtLevelPostsNothing() throws Exception {
    // 300 of 1000 available must give band 0 and no notification.
    setMemory(1000, 300);

    startPolling();
    shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);

    // lastBroadcast returns null when nothing was sent, so this also requires that the band was
    // broadcast.
    assertEquals(0, lastBroadcast("com.talvivia.android.soloclean.memorychange")
        .getIntExtra("INTENT_KEY_BOOST_TYPE", -1));
    assertNull(shadowOf(notificationManager).getNotification(1));
  }

  @Test
  public void destroyedServiceChecksNoMore() {
    setMemory(1000, 100);

    // Destroyed before the clock moves, the service must leave no delayed check that still
    // broadcasts a band.
    startPolling().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);

    assertNull(lastBroadcast("com.talvivia.android.soloclean.memorychange"));
  }

  @Test
  public void hotCpuPostsCoolNotification() throws Exception {
    setMemory(1000, 900);
    File thermal = new File(context.getFilesDir(), "temp");
    FileWriter writer = new FileWriter(thermal);
    // A single reading of 52000 that the test expects to count as hot.
    writer.write("52000\n");
    writer.close();
    AppSettings.getInstance().setCpuTempPath(thermal.getAbsolutePath());

    startPolling();
    shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);

    Notification notification = null;
    // The CPU notification, id 6, follows background work, so this polls up to 3000 rounds of 10
    // ms.
    for (int i = 0; i < 3000 && notification == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      notification = shadowOf(notificationManager).getNotification(6);
    }
    assertOpens(notification, "com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivity");
  }

  @Test
  public void lowBatteryPostsSaverNotificationOnceADay() throws Exception {
    startPolling();
    // Level 25 on a scale of 100, delivered to the receiver the started service registered.
    context.sendBroadcast(battery(25));
    shadowOf(Looper.getMainLooper()).idle();

    assertOpens(shadowOf(notificationManager).getNotification(7),
        "com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity");

    // Clearing the shade makes the second check meaningful: a repeat notification at 20% would
    // show again, and the test requires none on the same day.
    notificationManager.cancelAll();
    context.sendBroadcast(battery(20));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(notificationManager).getNotification(7));
  }

  @Test
  public void schedulesCleanAlarmAndBatteryAlarmAtNoon() {
    startPolling();

    ShadowAlarmManager alarms =
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    Calendar noon = null;
    boolean clean = false;
    // One pass over every scheduled alarm records the battery saver trigger time and whether a
    // clean alarm exists.
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      String action = shadowOf(alarm.operation).getSavedIntent().getAction();
      if ("com.talvivia.android.soloclean.battery.saver".equals(action)) {
        noon = Calendar.getInstance();
        noon.setTimeInMillis(alarm.getTriggerAtMs());
      }
      clean |= "com.talvivia.android.soloclean.notify.clean".equals(action);
    }
    assertTrue(clean);
    assertNotNull(noon);
    // The trigger, read in the default time zone, must fall at 12:00; seconds are not checked.
    assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
    assertEquals(0, noon.get(Calendar.MINUTE));
  }

  private ServiceController<PollingService> startPolling() {
    Intent intent = new Intent(context, PollingService.class);
    intent.setAction("ACTION_START_POLLING");
    // create() then startCommand with flags 0 and startId 1; the controller is returned so a test
    // can destroy the service.
    return Robolectric.buildService(PollingService.class, intent).create().startCommand(0, 1);
  }

  private void setMemory(long total, long available) {
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    info.totalMem = total;
    info.availMem = available;
    shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
        .setMemoryInfo(info);
  }

  private Intent battery(int level) {
    Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
    intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
    intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
    return intent;
  }

  private Intent lastBroadcast(String action) {
    Intent last = null;
    // The last matching intent wins, since polling can broadcast the band more than once; null if
    // none.
    for (Intent intent : shadowOf(context).getBroadcastIntents()) {
      if (action.equals(intent.getAction())) {
        last = intent;
      }
    }
    return last;
  }

  static void assertOpens(Notification notification, String activity) {
    assertNotNull(notification);
    // The PendingIntent's wrapped intent must carry an explicit component, or the next line throws
    // and the test fails.
    Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(activity, intent.getComponent().getClassName());
    // sourceType defaults to 0 when absent, so a missing extra fails as well as a wrong value.
    assertEquals(2, intent.getIntExtra("sourceType", 0));
  }
}
