/*
 * Handles four alarm and notification actions, each chosen by an exact match on the intent action.
 * The clean action reschedules its alarm and may start CleanService in size-only mode. The
 * notify-manager action suggests opening the notification settings screen when notifications are
 * disabled. The smart-charge action reschedules its alarm and refreshes the battery lock. The
 * battery-saver action reschedules its alarm, then counts running apps in the background and posts
 * a battery-saver notification when any are running. Any other action is ignored.
 */
package com.talvivia.android.soloclean.background;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.utils.BoostUtils;
import com.talvivia.android.boostlibrary.utils.DeviceUtils;
import com.talvivia.android.boostlibrary.process.LegacyProcessManager;
import com.talvivia.android.boostlibrary.process.ModernProcessManager;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.notifylibrary.manager.NotifyManager;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.background.polling.PollingConfig;
import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.boost.transition.AppListLoader;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.NotificationHelper;
import com.talvivia.android.soloclean.settings.util.BatteryLockHelper;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("com.talvivia.android.soloclean.notify.clean")) {
            // The next clean alarm is scheduled before the PollingConfig check, so the chain of
            // alarms continues even when no scan is started.
            AlarmScheduler.scheduleCleanAlarm(context);
            PollingConfig state = new PollingConfig(context);
            if (state.shouldNotifyClean(context)) {
                Intent startService = new Intent(context, CleanService.class);
                // This extra asks CleanService for a size figure. CleanNotifyReceiver reads a
                // total-size extra and stops that same service.
                startService.putExtra("KEY_CLEAN_LIBRARY_GET_SIZE", true);
                context.startService(startService);
            }
        } else if (intent.getAction().equals("com.talvivia.android.soloclean.useNotifyManager")) {
            // The suggestion is only posted when NotifyManager reports notifications as disabled.
            // When they are enabled, the broadcast does nothing.
            if (!new NotifyManager(context).areNotificationsEnabled()) {
                NotificationHelper.showNotification(context,
                        new ComponentName("com.talvivia.android.soloclean",
                                "com.talvivia.android.soloclean.notify.view.impl.NotifySettingsActivity"), context.getResources()
                                .getString(R.string.notify_to_much_messages),
                        context.getResources().getString(R.string.notify_suggest_open_manager),
                        R.mipmap.ic_cleaner_launcher, R.mipmap.ic_notification,
                        5, null);
            }
        } else if (intent.getAction().equals("com.talvivia.android.soloclean.openSmartCharge")) {
            // The alarm is rescheduled before the lock is ensured, so a failure in
            // BatteryLockHelper cannot stop future alarms from being scheduled.
            AlarmScheduler.scheduleSmartChargeAlarm(context);
            BatteryLockHelper.ensureBatteryLock(context);
        } else if (intent.getAction().equals("com.talvivia.android.soloclean.battery.saver")) {
            AlarmScheduler.scheduleBatteryAlarm(context);
            // No scan runs while the app is in the foreground, but the alarm has already been
            // rescheduled above.
            if (!AppSettings.getInstance().isSoloCleanerForeground()) {
                // This is a two-stage asynchronous chain. AppListLoader first supplies the ignore
                // list, then a process manager, chosen by DeviceUtils.isModernDevice, loads
                // processes excluding that list. CleanNotifyReceiver makes the same choice with
                // SystemUtils.isNougatOrLater instead.
                AppListLoader.loadApps(new AppListLoader.AppListCallback() {
                    @Override
                    public void onAppsLoaded(List<String> ignoreList) {
                        (DeviceUtils.isModernDevice()
                                ? new ModernProcessManager(SoloCleanApplication.getInstance(), new CompositeSubscription())
                                : new LegacyProcessManager(SoloCleanApplication.getInstance(), new CompositeSubscription()))
                                .loadProcesses(new ProcessCallbacks.ProcessListener() {
                            @Override
                            public void onProgressUpdate(int percent, int total, String packageName) {

                            }

                            @Override
                            public void onProcessesLoaded(List<BoostAppInfo> apps) {
                                // Only apps that BoostUtils.filterRunningApps keeps are counted.
                                // For example, three kept apps put 3 into the
                                // battery_saver_notify_running_apps text, while zero posts
                                // nothing.
                                int runningApps = BoostUtils.filterRunningApps(apps).size();
                                if (runningApps > 0) {
                                    ComponentName component = new ComponentName("com.talvivia.android.soloclean",
                                            "com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity");
                                    // PollingService's low-battery notification passes the same
                                    // value 7 and the same target activity.
                                    NotificationHelper.showNotification(context, component, context.getResources().getString(R.string.app_name),
                                            context.getResources().getString(R.string.battery_saver_notify_running_apps, runningApps),
                                            R.mipmap.battery_notify_icon, R.mipmap.ic_notification, 7, null);
                                }
                            }
                        }, ignoreList);
                    }
                });
            }
        }
    }
}
