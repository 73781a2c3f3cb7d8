// Replacement for the maker's boost library (not available): running apps from Android N on.
package com.talvivia.android.boostlibrary.process;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * From Android N on, getRunningAppProcesses lists only the caller's processes. Besides them this
 * takes the packages of running services and, with usage access granted, the apps used in the last
 * hour.
 */
public class ModernProcessManager extends LegacyProcessManager {

    private static final long RECENT_USE_MS = 60 * 60 * 1000L;

    public ModernProcessManager(Context context, CompositeSubscription subscriptions) {
        super(context, subscriptions);
    }

    @Override
    protected Map<String, List<Integer>> findRunningPackages() {
        Map<String, List<Integer>> running = super.findRunningPackages();
        try {
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo service : services) {
                    if (service.service != null) {
                        addProcess(running, service.service.getPackageName(), service.pid);
                    }
                }
            }
        } catch (RuntimeException e) {
            // the services stay unknown
        }
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usage != null) {
            long now = System.currentTimeMillis();
            try {
                List<UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - RECENT_USE_MS, now);
                if (stats != null) {
                    for (UsageStats stat : stats) {
                        if (stat.getLastTimeUsed() >= now - RECENT_USE_MS) {
                            addProcess(running, stat.getPackageName(), 0);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // no usage access
            }
        }
        return running;
    }
}
