/*
 * Runs the toolbar notification as the device would: AutoStartService is built and started with
 * the intents the application and the notification's buttons send, and ToolboxManager posts
 * notification id 3 from a thread of its own. setUp clears the ToolboxManager singleton by
 * reflection so each test gets an instance tied to its own application; tearDown turns the toolbar
 * setting back on. Tests apply the notification's RemoteViews to a FrameLayout to click its
 * buttons and read the drawable resource behind each icon. awaitToolbar, also used by
 * SettingsActivityTest, polls for the notification while draining the main looper.
 */
package com.talvivia.android.soloclean.toolbar.notification;

import static com.talvivia.android.soloclean.background.AlarmReceiverTest.findStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.boost.view.impl.BoostActivity;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.service.AutoStartService;
import com.talvivia.android.soloclean.settings.util.SettingToggle;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The toolbar notification as Android runs it: AutoStartService started by the application and by
 * the notification's own buttons, ToolboxManager answering through its receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxManagerTest {
  private Application context;
  private NotificationManager notificationManager;

  @Before
  public void setUp() throws Exception {
    // A fresh process: the singleton registers its memory receiver on this test's application.
    Field instance = ToolboxManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Null on the static field; otherwise a test would reuse an instance whose receivers were
    // registered on an earlier application.
    instance.set(null, null);
    context = RuntimeEnvironment.getApplication();
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @After
  public void tearDown() {
    // Turned back on after every test so one that switched it off does not affect the next.
    SettingToggle.toolbar.setEnabled(true);
  }

  @Test
  public void applicationStartsServiceWhichPostsToolbarWithItsButtons() throws Exception {
    // The application's onCreate already started the service; its intent is reused so the service
    // sees the same extras.
    Intent started = findStartedService(context, AutoStartService.class.getName());
    assertNotNull("SoloCleanApplication starts AutoStartService", started);

    Robolectric.buildService(AutoStartService.class, started).create().startCommand(0, 1);

    Notification notification = awaitToolbar(notificationManager);
    assertNotNull(notification);
    // FLAG_ONGOING_EVENT keeps the user from swiping the toolbar away.
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    View view = apply(notification);
    // The blue boost icon is the state before any memory broadcast.
    assertEquals(R.mipmap.toolbar_boost_blue, iconOf(view, R.id.toolbar_notification_boost_image));

    view.findViewById(R.id.toolbar_notification_boost_image).performClick();
    // Boost and clean open activities; airplane opens the system settings screen, checked by
    // action only.
    assertEquals(BoostActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    view.findViewById(R.id.toolbar_notification_clean_image).performClick();
    assertEquals(ScanActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    view.findViewById(R.id.toolbar_notification_airplane_image).performClick();
    assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStartedActivity().getAction());
    view.findViewById(R.id.toolbar_notification_wifi_image).performClick();
    // Wifi opens no screen: it starts AutoStartService again with toolType 3 and sourceType 1, the
    // extras toolIntent builds.
    Intent wifi = findStartedService(context, AutoStartService.class.getName());
    assertEquals(3, wifi.getIntExtra("toolType", 0));
    assertEquals(1, wifi.getIntExtra("sourceType", 0));
  }

  @Test
  public void wifiButtonTogglesWifiAndItsReceiverRefreshesTheIcon() throws Exception {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    // Starts off so toolType 3 has to turn it on.
    wifiManager.setWifiEnabled(false);

    Robolectric.buildService(AutoStartService.class, toolIntent(3)).create().startCommand(0, 1);

    assertTrue(wifiManager.isWifiEnabled());
    awaitToolbar(notificationManager);
    // Cancelled so the notification found next can only be the one posted again after the wifi
    // broadcast.
    notificationManager.cancelAll();
    context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
    // Broadcast receivers run on the main looper, so it is drained before polling.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(R.mipmap.toolbar_wifi_on,
        iconOf(apply(awaitToolbar(notificationManager)), R.id.toolbar_notification_wifi_image));
  }

  @Test
  public void soundButtonCyclesRingerOrOpensPolicyAccessSettings() throws Exception {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    // Normal ringer and no policy access: toolType 6 must open the access settings and leave the
    // ringer alone.
    shadowOf(notificationManager).setNotificationPolicyAccessGranted(false);

    Robolectric.buildService(AutoStartService.class, toolIntent(6)).create().startCommand(0, 1);

    Intent settings = nextStartedActivity();
    assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, settings.getAction());
    // NEW_TASK is required because the start comes from a service, not an activity.
    assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());

    shadowOf(notificationManager).setNotificationPolicyAccessGranted(true);
    // A fresh service with start id 2; with access granted the ringer moves from normal to
    // vibrate.
    Robolectric.buildService(AutoStartService.class, toolIntent(6)).create().startCommand(0, 2);
    assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
  }

  @Test
  public void memoryBandBroadcastRecoloursBoostIcon() throws Exception {
    // Created but not started; the test expects creation alone to register the memory receiver and
    // post the toolbar.
    Robolectric.buildService(AutoStartService.class).create();
    Intent band = new Intent("com.talvivia.android.soloclean.memorychange");
    // Boost type 2 is expected to show the red boost icon.
    band.putExtra("INTENT_KEY_BOOST_TYPE", 2);
    context.sendBroadcast(band);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(R.mipmap.toolbar_boost_red,
        iconOf(apply(awaitToolbar(notificationManager)), R.id.toolbar_notification_boost_image));
  }

  @Test
  public void toolbarSettingOffPostsNothing() throws Exception {
    SettingToggle.toolbar.setEnabled(false);

    Robolectric.buildService(AutoStartService.class).create().startCommand(0, 1);

    // Half a second for the posting thread; id 3 must still be empty afterwards.
    Thread.sleep(500);
    assertNull(shadowOf(notificationManager).getNotification(3));
  }

  /**
   * The extras the wifi button was seen to send: toolType picks the tool, sourceType is 1.
   */
  private Intent toolIntent(int toolType) {
    Intent intent = new Intent(context, AutoStartService.class);
    intent.putExtra("toolType", toolType);
    intent.putExtra("sourceType", 1);
    return intent;
  }

  private Intent nextStartedActivity() {
    // Drains the main looper first so a start posted there is already queued.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(context).getNextStartedActivity();
  }

  /**
   * ToolboxManager posts from a thread of its own; other tests use this too.
   */
  public static Notification awaitToolbar(NotificationManager notificationManager)
      throws InterruptedException {
    ShadowNotificationManager shadow = shadowOf(notificationManager);
    // Up to 3000 tries 10 ms apart, about 30 s, draining the main looper each time; null on
    // timeout, so callers assert not null.
    for (int i = 0; i < 3000; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Notification notification = shadow.getNotification(3);
      if (notification != null) {
        return notification;
      }
      Thread.sleep(10);
    }
    return null;
  }

  private View apply(Notification notification) {
    // Inflates the RemoteViews into a throwaway parent so its buttons can be clicked and their
    // icons read.
    return notification.contentView.apply(context, new FrameLayout(context));
  }

  private int iconOf(View toolbar, int id) {
    ImageView image = (ImageView) toolbar.findViewById(id);
    // The resource id the drawable was created from, which is how icon states are compared.
    return shadowOf(image.getDrawable()).getCreatedFromResId();
  }
}
