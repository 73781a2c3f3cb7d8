// Replacement for the maker's boost library (not available): the deep boost, which force-stops apps one by one through their settings page.
package com.talvivia.android.boostlibrary.deepboost;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * For each package in turn, opens its details page in the system settings; BoostAccessibilityService
 * presses "Force stop" and confirms, then reports back. A view handed in is shown over the settings
 * screens until the run is finished. Everything here runs on the main thread.
 */
public class DeepBoost {

    /**
     * Told when the user has turned the accessibility service on.
     */
    public interface DeepBoostListener {
        void onPermissionGranted();
    }

    /**
     * Events of one run.
     */
    public interface RunCallback {
        void onStarted();

        void onProgress(String packageName, int position, int total);

        void onCompleted();

        void onStopped();
    }

    private static final long STEP_TIMEOUT_MS = 5000;
    private static final long STEP_GAP_MS = 300;

    private static DeepBoost current;
    private static DeepBoostListener permissionListener;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> packages = new ArrayList<>();
    private RunCallback callback;
    private View overlay;
    private int position;
    private boolean running;

    private final Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    public DeepBoost(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setPermissionListener(DeepBoostListener listener) {
        permissionListener = listener;
    }

    static void notifyPermissionGranted() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (permissionListener != null) {
                    permissionListener.onPermissionGranted();
                }
            }
        });
    }

    /**
     * Called by the accessibility service when it has handled (or given up on) the package.
     */
    static void onStepDone(final String packageName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DeepBoost run = current;
                if (run != null && run.running && run.position < run.packages.size()
                        && run.packages.get(run.position).equals(packageName)) {
                    run.handler.removeCallbacks(run.nextStep);
                    run.position++;
                    run.handler.postDelayed(run.nextStep, STEP_GAP_MS);
                }
            }
        });
    }

    public void start(List<String> packageNames, View overlayView, RunCallback runCallback) {
        finish();
        packages.clear();
        packages.addAll(packageNames);
        callback = runCallback;
        position = 0;
        running = true;
        current = this;
        showOverlay(overlayView);
        callback.onStarted();
        next();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The user stops the run: the settings page is left and the overlay removed.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(nextStep);
        BoostAccessibilityService.cancel(true);
        removeOverlay();
        if (callback != null) {
            callback.onStopped();
        }
    }

    /**
     * Ends the run and removes the overlay.
     */
    public void finish() {
        running = false;
        handler.removeCallbacks(nextStep);
        BoostAccessibilityService.cancel(false);
        removeOverlay();
        if (current == this) {
            current = null;
        }
    }

    private void next() {
        if (!running) {
            return;
        }
        if (position >= packages.size()) {
            running = false;
            BoostAccessibilityService.cancel(false);
            callback.onCompleted();
            return;
        }
        String packageName = packages.get(position);
        callback.onProgress(packageName, position + 1, packages.size());
        BoostAccessibilityService.request(BoostAccessibilityService.ACTION_FORCE_STOP, packageName, true);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            position++;
            handler.post(nextStep);
            return;
        }
        // A page that never shows the button (or a stopped service) must not hold up the run.
        final int step = position;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (running && position == step) {
                    position++;
                    next();
                }
            }
        }, STEP_TIMEOUT_MS);
    }

    private void showOverlay(View view) {
        if (view == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            overlay = view;
        } catch (RuntimeException e) {
            // without the overlay permission the run goes on without it
            overlay = null;
        }
    }

    private void removeOverlay() {
        if (overlay != null) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
            } catch (RuntimeException e) {
                // already gone
            }
            overlay = null;
        }
    }
}
