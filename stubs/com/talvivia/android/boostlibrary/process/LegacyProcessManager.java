// Replacement for the maker's boost library (not available): lists running third-party apps with their memory.
package com.talvivia.android.boostlibrary.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.boostlibrary.utils.TaskRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Finds the running apps through ActivityManager.getRunningAppProcesses, which lists every process
 * before Android N. Own, system and uninstalled packages are left out; apps on the ignore list come
 * as type 3 and unselected, the others as type 2 and selected. The work runs in the background; the
 * listener is told on the main thread unless the subscription has been cleared.
 */
public class LegacyProcessManager {

    protected final Context context;
    protected final ActivityManager activityManager;
    private final PackageManager packageManager;
    private final CompositeSubscription subscriptions;

    public LegacyProcessManager(Context context, CompositeSubscription subscriptions) {
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = context.getPackageManager();
        this.subscriptions = subscriptions;
    }

    public void loadProcesses(final ProcessCallbacks.ProcessListener listener, final List<String> ignoreList) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final List<BoostAppInfo> apps = scan(listener, ignoreList);
                TaskRunner.executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProcessesLoaded(apps);
                    }
                }, subscriptions);
            }
        }, subscriptions);
    }

    /**
     * Running packages, each with the ids of its processes.
     */
    protected Map<String, List<Integer>> findRunningPackages() {
        Map<String, List<Integer>> running = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String[] packages = process.pkgList;
                if (packages == null || packages.length == 0) {
                    packages = new String[]{process.processName == null ? null : process.processName.split(":")[0]};
                }
                for (String packageName : packages) {
                    addProcess(running, packageName, process.pid);
                }
            }
        }
        return running;
    }

    protected static void addProcess(Map<String, List<Integer>> running, String packageName, int pid) {
        if (packageName == null) {
            return;
        }
        List<Integer> pids = running.get(packageName);
        if (pids == null) {
            pids = new ArrayList<>();
            running.put(packageName, pids);
        }
        if (pid > 0 && !pids.contains(pid)) {
            pids.add(pid);
        }
    }

    private List<BoostAppInfo> scan(final ProcessCallbacks.ProcessListener listener, List<String> ignoreList) {
        Map<String, ApplicationInfo> candidates = new LinkedHashMap<>();
        Map<String, List<Integer>> running = findRunningPackages();
        for (String packageName : running.keySet()) {
            ApplicationInfo info = thirdPartyApp(packageName);
            if (info != null) {
                candidates.put(packageName, info);
            }
        }
        List<BoostAppInfo> apps = new ArrayList<>();
        final int total = candidates.size();
        int index = 0;
        for (Map.Entry<String, ApplicationInfo> entry : candidates.entrySet()) {
            final String packageName = entry.getKey();
            final int position = ++index;
            TaskRunner.executeOnUi(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressUpdate(position, total, packageName);
                }
            }, subscriptions);
            BoostAppInfo app = new BoostAppInfo();
            app.setPackageName(packageName);
            app.setAppName(String.valueOf(packageManager.getApplicationLabel(entry.getValue())));
            app.setSize(memoryOf(running.get(packageName)));
            boolean ignored = ignoreList != null && ignoreList.contains(packageName);
            app.setType(ignored ? 3 : 2);
            app.setChecked(!ignored);
            apps.add(app);
        }
        return apps;
    }

    /**
     * The installed app of the package, or null for this app, system apps and unknown packages.
     */
    private ApplicationInfo thirdPartyApp(String packageName) {
        if (packageName.equals(context.getPackageName())) {
            return null;
        }
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
            return system ? null : info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The memory the processes hold (total PSS), in bytes; 0 when the system does not tell.
     */
    protected long memoryOf(List<Integer> pids) {
        if (pids == null || pids.isEmpty()) {
            return 0;
        }
        int[] ids = new int[pids.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pids.get(i);
        }
        long total = 0;
        try {
            Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(ids);
            if (infos != null) {
                for (Debug.MemoryInfo info : infos) {
                    if (info != null) {
                        total += info.getTotalPss() * 1024L;
                    }
                }
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return total;
    }
}
