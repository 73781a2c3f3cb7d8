/*
 * Broadcasts CleanService's junk-size action with a byte total and waits for notification id 2,
 * which must open ScanActivity. The tests fix the behaviour around the size threshold: 150 MB
 * notifies, exactly 100 MB does not. With zero junk, running apps set up through BoostDevice still
 * lead to a notification, so their memory counts toward the total. The running apps are loaded in
 * the background, so awaitNotification polls instead of checking once.
 */
package com.talvivia.android.soloclean.background;

import static com.talvivia.android.soloclean.background.PollingServiceTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.soloclean.boost.view.impl.BoostDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * CleanService's junk-size broadcast, delivered to CleanNotifyReceiver through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanNotifyReceiverTest {
  /**
   * 1,048,576 bytes; as a long, 150 * MB = 157,286,400 and any larger product stay in range.
   */
  private static final long MB = 1024 * 1024;

  private Application context;
  private NotificationManager notificationManager;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Test
  public void junkAboveThresholdPostsCleanNotificationAndStopsService() throws Exception {
    sendJunkSize(150 * MB);

    assertEquals(CleanService.class.getName(),
        shadowOf(context).getNextStoppedService().getComponent().getClassName());
    assertOpens(awaitNotification(), "com.talvivia.android.soloclean.clean.view.impl.ScanActivity");
  }

  @Test
  @Config(shadows = BoostDevice.MemoryShadow.class)
  public void runningAppsOverTwoGigabytesCountInFull() throws Exception {
    BoostDevice.setUp("com.example.game", 1500, "com.example.video", 1000);

    sendJunkSize(0);

    assertOpens(awaitNotification(), "com.talvivia.android.soloclean.clean.view.impl.ScanActivity");
  }

  @Test
  public void junkAtThresholdPostsNothing() throws Exception {
    sendJunkSize(100 * MB);

    // Null only after awaitNotification has spent its full 500 rounds, so nothing was posted in
    // about five seconds.
    assertNull(awaitNotification());
  }

  private void sendJunkSize(long size) {
    Intent intent = new Intent(CleanService.ACTION_JUNK_SIZE);
    // setPackage limits delivery to this app's own receivers.
    intent.setPackage(context.getPackageName());
    intent.putExtra(CleanService.KEY_CLEAN_LIBRARY_TOTAL_SIZE, size);
    context.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The running apps are loaded in the background before the total is compared.
   */
  private Notification awaitNotification() throws InterruptedException {
    // Up to 500 rounds of 10 ms, about five seconds, draining the main looper each time; it
    // returns null if id 2 never appears, so negative tests pay the full wait.
    for (int i = 0; i < 500; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      Notification notification = shadowOf(notificationManager).getNotification(2);
      if (notification != null) {
        return notification;
      }
    }
    return null;
  }
}
