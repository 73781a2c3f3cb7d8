/*
 * Detects whole-app foreground and background transitions from activity lifecycle callbacks and
 * notifies registered listeners. A resume marks the app foreground at once. A pause posts a check
 * 500 ms later that declares background only if no activity resumed in between, so moving between
 * the app's own activities fires neither callback. install must be called with the Application
 * before getInstance, which otherwise throws IllegalStateException.
 */
package com.talvivia.android.soloclean.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static ForegroundTracker instance;

    private boolean isInForeground = false;
    private boolean isPaused = true;
    /**
     * Handler() binds to the looper of the thread that creates the tracker, and the delayed
     * background check runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Copy-on-write, so a listener added during a notification loop does not disturb the iteration
     * in progress.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    /**
     * Holds the most recently posted background check so a later resume or pause can cancel it.
     */
    private Runnable delayedBackgroundCheck;

    public static ForegroundTracker install(Application application) {
        // Registers the callbacks only on the first call; later calls return the same instance and
        // ignore their argument.
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundTracker getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Foreground is not initialized - invoke " +
                "at least once with parameterised init/get");
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void onActivityResumed(Activity activity) {
        isPaused = false;
        boolean wentForeground = !isInForeground;
        isInForeground = true;

        // Cancels a pending background check, so a pause followed by a resume within 500 ms
        // produces no notification.
        if (delayedBackgroundCheck != null) handler.removeCallbacks(delayedBackgroundCheck);

        if (wentForeground) {
            Logger.log("ForegroundCallbacks", " went foreground");
            for (ForegroundListener l : listeners) {
                // Each listener is isolated: an exception is logged and reported to Bugly, and the
                // remaining listeners still run.
                try {
                    l.onForeground();
                } catch (Exception e) {
                    Logger.log("ForegroundCallbacks", " Listener threw exception!:" + e.toString());
                    CrashReport.postCatchedException(e);
                }
            }
        } else {
            Logger.log("ForegroundCallbacks", " still foreground");
        }
    }

    public void onActivityPaused(Activity activity) {
        isPaused = true;

        if (delayedBackgroundCheck != null) handler.removeCallbacks(delayedBackgroundCheck);

        // Example: activity A pauses at t=0 and B resumes at t=200, which cancels this check. If
        // nothing resumes by t=500, isPaused is still true and onBackground fires once; the
        // isInForeground test keeps a repeated pause from firing it again.
        handler.postDelayed(delayedBackgroundCheck = new Runnable() {
            public void run() {
                if (isInForeground && isPaused) {
                    isInForeground = false;
                    Logger.log("ForegroundCallbacks", " went background");
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception e) {
                            Logger.log("ForegroundCallbacks", " Listener threw exception!:" + e.toString());
                            CrashReport.postCatchedException(e);
                        }
                    }
                } else {
                    Logger.log("ForegroundCallbacks", " still foreground");
                }
            }
        }, 500);
    }

    /**
     * These lifecycle events play no part in the foreground state.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    public void onActivityStarted(Activity activity) {}

    public void onActivityStopped(Activity activity) {}

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    public void onActivityDestroyed(Activity activity) {}

    public interface ForegroundListener {
        public void onForeground();
        public void onBackground();
    }
}
