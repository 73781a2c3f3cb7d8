// Replacement for the maker's boost library (not available): the bound service that scans running apps and stops them.
package com.talvivia.android.boostlibrary.boost;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.talvivia.android.boostlibrary.callback.BoostCallbacks;
import com.talvivia.android.boostlibrary.deepboost.DeepBoost;
import com.talvivia.android.boostlibrary.deepboost.DeepBoostCallbacks;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.model.BoostResult;
import com.talvivia.android.boostlibrary.process.LegacyProcessManager;
import com.talvivia.android.boostlibrary.process.ModernProcessManager;
import com.talvivia.android.boostlibrary.utils.BoostUtils;
import com.talvivia.android.boostlibrary.utils.DeviceUtils;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.boostlibrary.utils.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Scans the running third-party apps with their memory, and stops apps: the plain boost with
 * ActivityManager.killBackgroundProcesses, the deep boost with "Force stop" on each app's settings
 * page (DeepBoost). Results always reach the listeners later, on the main thread.
 */
public class BoostService extends Service {

    public class LocalBinder extends Binder {
        public BoostService getService() {
            return BoostService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /** Pending scans and boosts; cleared to drop them with their callbacks. */
    private final CompositeSubscription tasks = new CompositeSubscription();
    /** Sizes and names of the last scan, for boosts by package name. */
    private final Map<String, BoostAppInfo> scanned = new HashMap<>();

    private ActivityManager activityManager;
    private DeepBoost deepBoost;
    private boolean scanning;
    private boolean skipIgnored;

    private DeepBoostCallbacks.DeepBoostStartListener startListener;
    private DeepBoostCallbacks.DeepBoostStopListener stopListener;
    private DeepBoostCallbacks.OnDeepBoostListener deepBoostListener;
    private DeepBoostCallbacks.OnDeepBoostProgressListener progressListener;

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        deepBoost = new DeepBoost(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        tasks.unsubscribe();
        super.onDestroy();
    }

    // ---- scan ----

    /**
     * Lists the running third-party apps. Apps on the ignore list come as type 3 and unselected
     * (left out in cpu/battery mode), the others as type 2 and selected.
     */
    public void startScan(final ProcessCallbacks.ProcessListener listener, List<String> ignoreList) {
        scanning = true;
        LegacyProcessManager manager = DeviceUtils.isModernDevice()
                ? new ModernProcessManager(this, tasks)
                : new LegacyProcessManager(this, tasks);
        manager.loadProcesses(new ProcessCallbacks.ProcessListener() {
            @Override
            public void onProgressUpdate(int index, int total, String packageName) {
                listener.onProgressUpdate(index, total, packageName);
            }

            @Override
            public void onProcessesLoaded(List<BoostAppInfo> apps) {
                scanning = false;
                List<BoostAppInfo> result = new ArrayList<>();
                for (BoostAppInfo app : apps) {
                    scanned.put(app.getPackageName(), app);
                    if (!skipIgnored || app.getType() != 3) {
                        result.add(app);
                    }
                }
                listener.onProcessesLoaded(result);
            }
        }, ignoreList);
    }

    /**
     * True while a scan has not delivered its list.
     */
    public boolean isRunning() {
        return scanning;
    }

    /**
     * Drops the running scan (and any pending boost) without calling back.
     */
    public void stop() {
        tasks.clear();
        scanning = false;
    }

    /**
     * Mode of the CPU cooler and the battery saver, whose lists show no ignored apps: with it on,
     * scans leave the ignored apps out.
     */
    public void setCpuMode(boolean enabled) {
        skipIgnored = enabled;
    }

    /**
     * A new list of the same apps: the not-ignored ones by size (largest first), then the ignored
     * (type 3) ones by size.
     */
    public List<BoostAppInfo> sortApps(List<BoostAppInfo> apps) {
        List<BoostAppInfo> sorted = new ArrayList<>(apps);
        Collections.sort(sorted, new Comparator<BoostAppInfo>() {
            @Override
            public int compare(BoostAppInfo a, BoostAppInfo b) {
                boolean ignoredA = a.getType() == 3;
                boolean ignoredB = b.getType() == 3;
                if (ignoredA != ignoredB) {
                    return ignoredA ? 1 : -1;
                }
                return Long.compare(b.getSize(), a.getSize());
            }
        });
        return sorted;
    }

    /**
     * A new list of the apps a boost would stop: selected, not ignored.
     */
    public List<BoostAppInfo> filterApps(List<BoostAppInfo> apps) {
        return BoostUtils.filterRunningApps(apps);
    }

    // ---- plain boost ----

    /**
     * Stops the selected, not ignored apps of the list with killBackgroundProcesses: one result per
     * app, then the end. The view is for the deep boost's overlay; the plain boost shows none.
     */
    public void boost(BoostEvents.BoostEventListener listener, List<BoostAppInfo> apps, View view) {
        kill(listener, BoostUtils.filterRunningApps(apps));
    }

    /**
     * Stops every package named.
     */
    public void startBoost(BoostEvents.BoostEventListener listener, List<String> packageNames) {
        List<BoostAppInfo> apps = new ArrayList<>();
        if (packageNames != null) {
            for (String packageName : packageNames) {
                BoostAppInfo app = scanned.get(packageName);
                if (app == null) {
                    app = new BoostAppInfo();
                    app.setPackageName(packageName);
                    app.setAppName(labelOf(packageName));
                }
                apps.add(app);
            }
        }
        kill(listener, apps);
    }

    private void kill(final BoostEvents.BoostEventListener listener, final List<BoostAppInfo> apps) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (BoostAppInfo app : apps) {
                    try {
                        activityManager.killBackgroundProcesses(app.getPackageName());
                    } catch (SecurityException e) {
                        continue;
                    }
                    final BoostResult result = new BoostResult(app.getAppName(), app.getSize(), ++index, apps.size());
                    TaskRunner.executeOnUi(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBoostResult(result);
                        }
                    }, tasks);
                }
                TaskRunner.executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBoostFinished();
                    }
                }, tasks);
            }
        }, tasks);
    }

    private String labelOf(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    // ---- deep boost ----

    /**
     * Force-stops the selected, not ignored apps one by one, with the view shown over the settings
     * pages; the listener's onBoostFinished tells that every app has been handled.
     */
    public void deepBoost(final BoostEvents.BoostEventListener listener, List<BoostAppInfo> apps, View overlay) {
        runDeepBoost(BoostUtils.getPackageNames(BoostUtils.filterRunningApps(apps)), overlay, new Runnable() {
            @Override
            public void run() {
                listener.onBoostFinished();
            }
        });
    }

    /**
     * The deep boost over package names; a context that is an OnBoostCompletedListener is told the
     * end.
     */
    public void showBoostView(final Context context, List<String> packageNames, View overlay) {
        runDeepBoost(packageNames, overlay, new Runnable() {
            @Override
            public void run() {
                if (context instanceof BoostCallbacks.OnBoostCompletedListener) {
                    ((BoostCallbacks.OnBoostCompletedListener) context).onBoostCompleted();
                }
            }
        });
    }

    private void runDeepBoost(List<String> packageNames, View overlay, final Runnable onCompleted) {
        deepBoost.start(packageNames, overlay, new DeepBoost.RunCallback() {
            @Override
            public void onStarted() {
                if (startListener != null) {
                    startListener.onDeepBoostStarted();
                }
                if (deepBoostListener != null) {
                    deepBoostListener.onDeepBoostStarted();
                }
            }

            @Override
            public void onProgress(String packageName, int position, int total) {
                if (progressListener != null) {
                    progressListener.onDeepBoostProgress(packageName, position, total);
                }
            }

            @Override
            public void onCompleted() {
                onCompleted.run();
            }

            @Override
            public void onStopped() {
                if (stopListener != null) {
                    stopListener.onStopRequested();
                }
                if (deepBoostListener != null) {
                    deepBoostListener.onDeepBoostStepDone();
                }
            }
        });
    }

    /**
     * After a deep boost: stops what is left of the apps the plain way and reports as boost does.
     */
    public void completeDeepBoost(BoostEvents.BoostEventListener listener, List<BoostAppInfo> apps) {
        boost(listener, apps, null);
    }

    public boolean isDeepBoosting() {
        return deepBoost.isRunning();
    }

    /**
     * The user stops the deep boost: the stop listeners are told.
     */
    public void stopDeepBoost() {
        deepBoost.stop();
    }

    /**
     * Ends the deep boost and takes its view off the screen.
     */
    public void finishBoost() {
        deepBoost.finish();
    }

    public void setListener(DeepBoostCallbacks.DeepBoostStartListener listener) {
        startListener = listener;
    }

    public void setListener(DeepBoostCallbacks.DeepBoostStopListener listener) {
        stopListener = listener;
    }

    public void setListener(DeepBoost.DeepBoostListener listener) {
        DeepBoost.setPermissionListener(listener);
    }

    public void setOnDeepBoostListener(DeepBoostCallbacks.OnDeepBoostListener listener) {
        deepBoostListener = listener;
    }

    public void setOnDeepBoostProgressListener(DeepBoostCallbacks.OnDeepBoostProgressListener listener) {
        progressListener = listener;
    }

    /**
     * The screen is going away: pending scans and boosts are dropped with their callbacks, and the
     * listeners forgotten. A deep boost view still shown stays until finishBoost.
     */
    public void release() {
        tasks.clear();
        scanning = false;
        startListener = null;
        stopListener = null;
        deepBoostListener = null;
        progressListener = null;
        DeepBoost.setPermissionListener(null);
    }

    public void releaseBoost() {
        release();
    }
}
