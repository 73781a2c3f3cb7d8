/*
 * Keeps an ongoing toolbar notification with shortcut buttons for boost, clean, Wi-Fi, mobile
 * data, airplane settings and sound, and applies taps on the toggle buttons. One lazily created
 * instance holds the context, the system managers and the current icon resource for each toggle.
 * init must run before handleAction, because the context is set only there. handleAction either
 * changes device state or refreshes an icon field, then rebuilds the notification on a new thread
 * from those fields. A memory-change broadcast reaches the same path through the inner receiver.
 */
package com.talvivia.android.soloclean.toolbar.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.boost.view.impl.BoostActivity;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.service.AutoStartService;
import com.talvivia.android.soloclean.settings.util.SettingToggle;
import com.talvivia.android.soloclean.toolbar.receiver.ConnectionChangeBroadcastReceiver;
import com.talvivia.android.soloclean.toolbar.receiver.SoundBroadcastReceiver;
import com.talvivia.android.soloclean.toolbar.receiver.WifiBroadcastReceiver;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToolboxManager {
  /**
   * Created by getInstance with a plain null check and then reused.
   */
  private static ToolboxManager instance = null;

  /**
   * Set only by init; handleAction and the notification runnable both depend on it.
   */
  private Context context;

  private AudioManager audioManager;
  private WifiManager wifiManager;
  /**
   * Icon resources currently shown in the notification. handleAction's refresh branches write
   * them, and buildRemoteViews reads them on the notification thread.
   */
  private int wifiIcon = R.mipmap.toolbar_wifi_off;
  private int mobileIcon = R.mipmap.toolbar_mobile_off;
  private int soundIcon = R.mipmap.toolbar_sound_off;
  private int boostIcon = R.mipmap.toolbar_boost_blue;

  private ToolboxManager() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.talvivia.android.soloclean.memorychange");
    // Registered once per instance on the application object, independent of any init call.
    SoloCleanApplication.getInstance().registerReceiver(new MemoryChangeReceiver(), intentFilter);
  }

  public static ToolboxManager getInstance() {
    if (instance == null) {
      instance = new ToolboxManager();
    }
    return instance;
  }

  /**
   * Each call registers three new receiver objects on the given context, so calling it again adds
   * duplicates rather than replacing them.
   */
  public void init(Context context) {
    this.context = context;

    try {
      wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    IntentFilter wifiChangeFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    context.registerReceiver(new WifiBroadcastReceiver(), wifiChangeFilter);

    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    IntentFilter soundChangeFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
    context.registerReceiver(new SoundBroadcastReceiver(), soundChangeFilter);

    IntentFilter connectionChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(new ConnectionChangeBroadcastReceiver(), connectionChangeFilter);
  }

  private class MemoryChangeReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      if ("com.talvivia.android.soloclean.memorychange".equals(intent.getAction())) {
        // A missing extra yields -1, which updateBoostIcon ignores, so the current boost icon
        // stays.
        int boostType = intent.getIntExtra("INTENT_KEY_BOOST_TYPE", -1);
        // Boost button, icon refresh only
        handleAction(1, 0, boostType);
      }
    }
  }

  public void handleAction(int buttonType, int actionType) {
    // Boost type -1 means a boost-button call through this overload never changes the boost icon.
    handleAction(buttonType, actionType, -1);
  }

  // buttonType: 1 boost, 3 Wi-Fi, 4 mobile data, 6 sound; actionType 1 is a click,
  // anything else only refreshes the icon.
  public void handleAction(int buttonType, int actionType, int boostType) {
    if (buttonType == 3) {
      // With no WifiManager the method returns before the notification is reposted.
      if (wifiManager == null) {
        return;
      }
      if (actionType == 1) {
        // A click only flips the Wi-Fi state; the Wi-Fi icon changes only on a later non-click
        // call.
        try {
          boolean wifiEnabled = !wifiManager.isWifiEnabled();
          wifiManager.setWifiEnabled(wifiEnabled);
        } catch (SecurityException e) {
          e.printStackTrace();
          CrashReport.postCatchedException(e);
        }
      } else {
        updateWifiIcon();
      }
    } else if (buttonType == 4) {
      // On Lollipop and later nothing is toggled or refreshed here, because the runnable points
      // that button at the system data usage screen instead.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // A reflection failure reads as disabled, so a click then tries to enable data. The icon
        // follows the intended state and is not re-read after the toggle.
        boolean mobileDataEnabled = isMobileDataEnabled(context);
        if (actionType == 1) {
          setMobileDataEnabled(context, !mobileDataEnabled);
          updateMobileIcon(!mobileDataEnabled);
        } else {
          updateMobileIcon(mobileDataEnabled);
        }
      }
    } else if (buttonType == 6) {
      if (actionType == 1) {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android N and later without do-not-disturb policy access, the click opens the access
        // settings screen and leaves the ringer mode unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && !notificationManager.isNotificationPolicyAccessGranted()) {
          Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } else {
          // Each click advances one step of the cycle normal → vibrate → silent → normal; for
          // example, vibrate becomes silent.
          int ringerMode = audioManager.getRingerMode();
          if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
          } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
          } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
          }
        }
      } else {
        updateSoundIcon();
      }
    } else if (buttonType == 1) {
      updateBoostIcon(boostType);
    }

    // Runs after every branch, clicks included, so the notification is rebuilt from the icon
    // fields as they stand. Each call starts a fresh thread.
    new Thread(notificationRunnable).start();
  }

  /**
   * Request codes 1 to 6 keep each PendingIntent separate. The three AutoStartService intents
   * differ only in extras, which alone would not tell them apart, and FLAG_UPDATE_CURRENT
   * refreshes the extras of an existing match.
   */
  private Runnable notificationRunnable = new Runnable() {
    @Override public void run() {
      Intent boostIntent = new Intent(context, BoostActivity.class);
      boostIntent.putExtra("sourceType", 1);
      PendingIntent boost = PendingIntent.getActivity(context,
          1, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Intent cleanIntent = new Intent(context, ScanActivity.class);
      cleanIntent.putExtra("sourceType", 1);
      PendingIntent clean = PendingIntent.getActivity(context,
          2, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Intent wifiIntent = new Intent(context, AutoStartService.class);
      wifiIntent.putExtra("toolType", 3);
      wifiIntent.putExtra("sourceType", 1);
      PendingIntent wifi = PendingIntent.getService(context,
          3, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      PendingIntent mobile;
      // From Lollipop on, the mobile button launches the system data usage activity by explicit
      // component instead of the in-app toggle.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Intent mobileIntent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
        mobileIntent.setComponent(new ComponentName("com.android.settings",
            "com.android.settings.Settings$DataUsageSummaryActivity"));
        mobile = PendingIntent.getActivity(context,
            4, mobileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        Intent mobileIntent = new Intent(context, AutoStartService.class);
        mobileIntent.putExtra("toolType", 4);
        mobileIntent.putExtra("sourceType", 1);
        mobile = PendingIntent.getService(context,
            4, mobileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      }

      Intent airplaneIntent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
      PendingIntent airplane = PendingIntent.getActivity(context,
          5, airplaneIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Intent soundIntent = new Intent(context, AutoStartService.class);
      soundIntent.putExtra("toolType", 6);
      soundIntent.putExtra("sourceType", 1);
      PendingIntent sound = PendingIntent.getService(context,
          6, soundIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      Bitmap bitmap = BitmapFactory.decodeResource(
          context.getResources(),
          R.mipmap.ic_notification
      );
      Notification notification = builder
          .setTicker("Solo Cleaner")
          .setContent(buildRemoteViews(boost, clean, wifi, mobile, airplane, sound))
          .setOngoing(true)
          .setPriority(Notification.PRIORITY_MAX)
          .setSmallIcon(R.mipmap.ic_notification)
          .setLargeIcon(bitmap)
          .build();

      // The notification is built every time but posted only while the toolbar setting is on.
      // Reusing id 3 replaces the previous notification.
      if (SettingToggle.toolbar.isEnabled()) {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(3, notification);
      }
    }
  };

  /**
   * Arguments are positional: boost, clean, Wi-Fi, mobile, airplane, sound. Fewer than six throws
   * ArrayIndexOutOfBoundsException. The clean and airplane icons are fixed.
   */
  private RemoteViews buildRemoteViews(PendingIntent... pendingIntents) {
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
        R.layout.toolbar_notification_layout);

    remoteViews.setImageViewResource(R.id.toolbar_notification_boost_image, boostIcon);
    remoteViews.setImageViewResource(R.id.toolbar_notification_clean_image, R.mipmap.toolbar_clean);
    remoteViews.setImageViewResource(R.id.toolbar_notification_wifi_image, wifiIcon);
    remoteViews.setImageViewResource(R.id.toolbar_notification_mobile_image, mobileIcon);
    remoteViews.setImageViewResource(R.id.toolbar_notification_airplane_image,
        R.mipmap.toolbar_airplane_off);
    remoteViews.setImageViewResource(R.id.toolbar_notification_sound_image, soundIcon);

    remoteViews.setOnClickPendingIntent(R.id.toolbar_notification_boost_image, pendingIntents[0]);
    remoteViews.setOnClickPendingIntent(R.id.toolbar_notification_clean_image, pendingIntents[1]);
    remoteViews.setOnClickPendingIntent(R.id.toolbar_notification_wifi_image, pendingIntents[2]);
    remoteViews.setOnClickPendingIntent(R.id.toolbar_notification_mobile_image, pendingIntents[3]);
    remoteViews.setOnClickPendingIntent(R.id.toolbar_notification_airplane_image, pendingIntents[4]);
    remoteViews.setOnClickPendingIntent(R.id.toolbar_notification_sound_image, pendingIntents[5]);

    return remoteViews;
  }

  private void updateBoostIcon(int boostType) {
    // Boost types 0, 1 and 2 pick blue, yellow and red; any other value keeps the current icon.
    switch (boostType) {
      case 0:
        boostIcon = R.mipmap.toolbar_boost_blue;
        break;
      case 1:
        boostIcon = R.mipmap.toolbar_boost_yellow;
        break;
      case 2:
        boostIcon = R.mipmap.toolbar_boost_red;
        break;
      default:
        break;
    }
  }

  private void updateWifiIcon() {
    int wifiState = wifiManager.getWifiState();
    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
      wifiIcon = R.mipmap.toolbar_wifi_off;
    } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
      wifiIcon = R.mipmap.toolbar_wifi_on;
    } else if (wifiState == WifiManager.WIFI_STATE_DISABLING
        || wifiState == WifiManager.WIFI_STATE_ENABLING) {
      wifiIcon = R.mipmap.toolbar_wifi_off;
    }
  }

  private void updateMobileIcon(boolean isEnable) {
    if (isEnable) {
      mobileIcon = R.mipmap.toolbar_mobile_on;
    } else {
      mobileIcon = R.mipmap.toolbar_mobile_off;
    }
  }

  private void updateSoundIcon() {
    // Normal, silent and vibrate map to the on, off and vibrate icons; any other mode keeps the
    // current icon.
    int ringerMode = audioManager.getRingerMode();

    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
      soundIcon = R.mipmap.toolbar_sound_on;
    } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
      soundIcon = R.mipmap.toolbar_sound_off;
    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
      soundIcon = R.mipmap.toolbar_sound_vibrate;
    }
  }

  // Calls the hidden setMobileDataEnabled on the manager's internal service,
  // falling back to the manager itself.
  private void setMobileDataEnabled(Context context, boolean enable) {
    try {
      final ConnectivityManager conman = (ConnectivityManager)
          context.getSystemService(Context.CONNECTIVITY_SERVICE);
      final Class connectivityManagerClass =
          Class.forName(conman.getClass().getName());
      final Field connectivityManagerField = connectivityManagerClass.getDeclaredField("mService");
      connectivityManagerField.setAccessible(true);

      final Object connectivityService = connectivityManagerField.get(conman);
      final Class connectivityServiceClass =
          Class.forName(connectivityService.getClass().getName());
      final Method setMobileDataEnabledMethod = connectivityServiceClass.getDeclaredMethod(
          "setMobileDataEnabled", Boolean.TYPE);
      setMobileDataEnabledMethod.setAccessible(true);

      setMobileDataEnabledMethod.invoke(connectivityService, enable);
    } catch (ClassNotFoundException
        | NoSuchFieldException
        | IllegalAccessException
        | NoSuchMethodException
        | InvocationTargetException e) {
      // Only the five listed reflective exceptions lead to the fallback; any other exception
      // propagates to handleAction.
      setMobileDataEnabledFallback(context, enable);
    }
  }

  private void setMobileDataEnabledFallback(Context context, boolean enable) {
    ConnectivityManager cm;
    cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    Class<?> conmanClass = cm.getClass();
    Class<?> ifaceClass = Boolean.TYPE;
    try {
      // getMethod finds only public methods, on the manager class or its supertypes. Failures are
      // printed and ignored, so the toggle can end with no change.
      Method setMobileDataEnabledMethod = conmanClass.getMethod("setMobileDataEnabled", ifaceClass);
      setMobileDataEnabledMethod.invoke(cm, enable);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  private boolean isMobileDataEnabled(Context context) {
    boolean result = false;
    ConnectivityManager conman = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      Class<?> c = Class.forName(conman.getClass().getName());
      Method m = c.getDeclaredMethod("getMobileDataEnabled");
      m.setAccessible(true);
      // Any failure, including a null result failing to unbox, is caught, reported to the crash
      // reporter and returns false.
      result = (Boolean) m.invoke(conman);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return result;
  }

}
