/*
 * Runs the app's periodic device checks from a single started service. A main-thread Handler runs
 * two self-reposting loops: memory every 10 seconds and CPU temperature every 10 minutes. Both
 * loops start 5 minutes after an ACTION_START_POLLING intent, which also schedules the clean and
 * battery alarms. A receiver registered in onCreate watches battery level changes. Every
 * notification path is gated by PollingConfig and skipped within two hours of the app's last
 * install. onDestroy unregisters the receiver and clears the loops.
 */
package com.talvivia.android.soloclean.background;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.background.polling.PollingConfig;
import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.NotificationHelper;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.cpu.monitor.CpuTempMonitor;
import com.talvivia.android.soloclean.settings.util.NotifyConfig;

/**
 * This service handle notification for CPU, Memory, Battery.
 * <li>CPU temperature
 * <li>Memory usage
 * <li>Low battery level
 */
public class PollingService extends Service {
    /**
     * Starts at -1, outside the 0 to 2 range of boost types, so the first memory check always
     * broadcasts.
     */
    private int lastBoostLevel = -1;
    /**
     * Created in onCreate, which runs before any handler message or battery broadcast can use it.
     */
    private PollingConfig pollingState;
    private final IntentFilter batteryFilter =
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    private final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver();

    /**
     * Message what 0 runs the memory check and 1 runs the CPU check. schedulePolling and onDestroy
     * rely on the same codes. The no-argument Handler uses the looper of the creating thread, so
     * both checks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    checkMemory();
                    break;
                case 1:
                    checkCpuTemperature();
                    break;
            }
        }
    };

    private void checkCpuTemperature() {
        // every 10 min
        handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
        if (pollingState.shouldNotifyCpuCool()) {
            String packageName = SoloCleanApplication.getInstance().getPackageName();
            long installTime = AppUtils.getAppLastInstallTime(SoloCleanApplication.getInstance()
                    .getPackageManager(), packageName);
            // 7200000 ms is two hours. For an install 30 minutes ago, the difference is 1,800,000
            // ms, which is under the limit, so the check returns without reading the temperature.
            boolean installLessThanTwoHours =
                    !(System.currentTimeMillis() - installTime >= 7200000L);
            if (installLessThanTwoHours) return;
            // The reading arrives through a callback. At 50 degrees or more, the state is marked
            // as notified before the notification is posted.
            CpuTempMonitor.read(new CpuTempMonitor.TempCallback() {
                @Override
                public void onTemperature(double temperature) {
                    if (temperature >= 50) {
                        pollingState.markCpuCoolNotified();
                        ComponentName componentName = new ComponentName("com.talvivia.android.soloclean",
                                "com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivity");
                        // The raw double reading, for example 52.5, is shown in an orange font tag
                        // inside the title.
                        String title = getResources()
                                .getString(R.string.cpu_notify_title, "<font color='#ff8a00'>" + temperature + "</font>");
                        NotificationHelper.showNotification(PollingService.this,
                                componentName,
                                title,
                                getResources().getString(R.string.cpu_notify_content),
                                R.mipmap.cpu_notify_icon,
                                R.mipmap.ic_notification,
                                6,
                                getResources().getString(R.string.cpu_start_cool));
                    }
                }
            });
        }
    }

    private void checkMemory() {
        // every 10 seconds
        handler.sendEmptyMessageDelayed(0, 10 * 1000);
        int usagePercent = SystemUtils.getMemoryUsagePercent(this);
        int boostType;
        // Usage is mapped to three levels: up to 70 gives 0, 71 to 80 gives 1, and above 80 gives
        // 2. For example, 75 percent gives 1.
        if (usagePercent <= 70) {
            boostType = 0;
        } else if (usagePercent <= 80) {
            boostType = 1;
        } else {
            boostType = 2;
        }
        // A broadcast is sent only when the level changes. Steady usage sends nothing after the
        // first broadcast.
        if (lastBoostLevel != boostType) {
            Intent intent = new Intent("com.talvivia.android.soloclean.memorychange");
            intent.putExtra("INTENT_KEY_BOOST_TYPE", boostType);
            sendBroadcast(intent);
            lastBoostLevel = boostType;
        }
        if (pollingState.shouldNotifyBoost(this)) {
            String packageName = SoloCleanApplication.getInstance().getPackageName();
            long installTime = AppUtils.getAppLastInstallTime(SoloCleanApplication.getInstance()
                    .getPackageManager(), packageName);
            boolean installLessThanTwoHours =
                    !(System.currentTimeMillis() - installTime >= 7200000L);
            if (installLessThanTwoHours) return;
            int memoryLevel = NotifyConfig.getMemoryLevel(PollingService.this);
            // Usage must exceed the configured level. With a level of 85, 90 percent notifies and
            // 85 does not. The content text shows the configured level, not the measured usage.
            if (usagePercent > memoryLevel) {
                pollingState.markBoostNotified();
                ComponentName componentName = new ComponentName("com.talvivia.android.soloclean",
                        "com.talvivia.android.soloclean.boost.view.impl.BoostActivity");
                String content = getResources()
                        .getString(R.string.boost_notify_content, "<font color='#ff8a00'>" + memoryLevel + "%</font>");
                NotificationHelper.showNotification(PollingService.this,
                        componentName,
                        getResources().getString(R.string.boost_notify_title),
                        content,
                        R.mipmap.notification_boost_icon,
                        R.mipmap.ic_notification,
                        1,
                        getResources().getString(R.string.boost_notify_btn_text));
                EventTracker.trackEvent("click_noti_boostshow");
            }
        }
    }

    /**
     * The action is required. onStartCommand only schedules polling when it sees
     * ACTION_START_POLLING.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PollingService.class);
        intent.setAction("ACTION_START_POLLING");
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pollingState = new PollingConfig(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current
        // battery state to the receiver straight away.
        registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        // Ends both polling loops, which would otherwise re-post themselves forever.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or any other action schedules nothing.
        if (intent != null) {
            if ("ACTION_START_POLLING".equals(intent.getAction())) {
                schedulePolling();
            }
        }
        // The superclass result decides how the system restarts the service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The first checks run 5 minutes after start. A repeated ACTION_START_POLLING restarts the two
     * loops instead of adding another pair.
     */
    private void schedulePolling() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);

        // AlarmReceiver handles these alarms and schedules each one again when it fires.
        AlarmScheduler.scheduleCleanAlarm(this);
        AlarmScheduler.scheduleBatteryAlarm(this);
    }

    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The PollingConfig check runs before the action test. Only battery-changed intents
            // are then read.
            if (pollingState.shouldNotifyBattery(PollingService.this) &&
                    Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                // Integer percent with truncation. For example, level 45 with scale 150 gives 30,
                // which notifies. If the level extra is missing, the reading is 0 percent.
                int currentPercentage = level * 100 / scale;
                if (currentPercentage <= 30) {
                    // The state is marked before the install-age check, so a low reading in the
                    // first two hours counts as notified even though nothing is posted.
                    pollingState.markBatteryNotified();
                    String packageName = SoloCleanApplication.getInstance().getPackageName();
                    long installTime = AppUtils.getAppLastInstallTime(SoloCleanApplication.getInstance()
                            .getPackageManager(), packageName);
                    boolean installLessThanTwoHours =
                            !(System.currentTimeMillis() - installTime >= 7200000L);
                    if (installLessThanTwoHours) return;
                    ComponentName componentName = new ComponentName("com.talvivia.android.soloclean",
                            "com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity");
                    // The title always shows 30% in orange, whatever the actual percentage is.
                    String title = getResources().getString(R.string.battery_saver_notify_title,
                            "<font color='#ff8a00'>30%</font>");
                    NotificationHelper.showNotification(PollingService.this,
                            componentName,
                            title,
                            getResources().getString(R.string.battery_saver_notify_content),
                            R.mipmap.battery_notify_icon,
                            R.mipmap.ic_notification,
                            7, null);
                }
            }
        }
    }
}
