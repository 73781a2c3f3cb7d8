/*
 * Turns a junk-size result into a possible clean notification. The junk byte count comes from an
 * intent extra. A process manager then loads processes asynchronously, and the sizes of checked
 * apps are added to that count. If the total is above the configured megabyte threshold, a
 * notification linking to ScanActivity is posted and the event is tracked. CleanService is stopped
 * as soon as the process load has been started, without waiting for the callback.
 */
package com.talvivia.android.soloclean.background;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import rx.subscriptions.CompositeSubscription;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.process.LegacyProcessManager;
import com.talvivia.android.boostlibrary.process.ModernProcessManager;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.background.polling.PollingConfig;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.NotificationHelper;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.settings.util.NotifyConfig;

import java.util.List;

public class CleanNotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing extra reads as 0, so the total then depends only on the checked apps' sizes.
        final long junkSize = intent.getLongExtra("KEY_CLEAN_LIBRARY_TOTAL_SIZE", 0L);
        Logger.info("CleanNotifyReceiver", " notify junk size " + SizeFormatter.formatSize(junkSize));
        (SystemUtils.isNougatOrLater()
                ? new ModernProcessManager(context, new CompositeSubscription())
                : new LegacyProcessManager(context, new CompositeSubscription()))
                .loadProcesses(new ProcessCallbacks.ProcessListener() {
            @Override
            public void onProgressUpdate(int percent, int total, String packageName) {

            }

            @Override
            public void onProcessesLoaded(List<BoostAppInfo> apps) {
                long selectApps = 0;
                // Only apps whose isChecked is true add to the total. An empty list adds 0.
                for (BoostAppInfo app : apps) {
                    if (app.isChecked()) {
                        selectApps += app.getSize();
                    }
                }
                Logger.info("CleanNotifyReceiver", " notify memory size " + SizeFormatter.formatSize(selectApps));
                // Junk and memory sizes are added together before the threshold test. For example,
                // 60 MB of junk plus 50 MB of checked apps gives 110 MB.
                showCleanNotification(context, junkSize + selectApps);
            }
        }, AppSettings.getInstance().getIgnoreList(false));
        // This runs right after loadProcesses returns, so CleanService is stopped before
        // onProcessesLoaded may have run.
        Intent cleanService = new Intent(context, CleanService.class);
        context.stopService(cleanService);
    }

    /**
     * The threshold is converted from megabytes to bytes. With a setting of 100, the limit is
     * 104,857,600 bytes, so the 110 MB total above passes and 100 MB exactly does not.
     */
    private void showCleanNotification(Context context, long totalJunkSize) {
        // threshold is configured in megabytes
        if (totalJunkSize > NotifyConfig.getJunkSize(context) * 1024 * 1024) {
            PollingConfig state = new PollingConfig(context);
            ComponentName component = new ComponentName("com.talvivia.android.soloclean",
                    "com.talvivia.android.soloclean.clean.view.impl.ScanActivity");
            // The formatted size is wrapped in a red font tag and inserted with String.format into
            // the clean_notify_content text.
            String size = "<font color='#ff0000'>" + SizeFormatter.formatSize(totalJunkSize) + "</font>";
            String content = String.format(context.getString(R.string.clean_notify_content), size);
            NotificationHelper.showNotification(context, component,
                    context.getResources().getString(R.string.app_name),
                    content,
                    R.mipmap.notification_clean_icon, R.mipmap.ic_notification,
                    2,
                    context.getResources().getString(R.string.clean_notify_btn_text));
            EventTracker.trackEvent("click_noti_cleanshow");
            // The notification is recorded in PollingConfig only when it has actually been posted.
            // A total under the threshold leaves the state unchanged.
            state.markCleanNotified();
        }
    }
}
