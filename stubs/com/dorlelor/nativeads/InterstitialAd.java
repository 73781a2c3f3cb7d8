// Stand-in for the ad SDK's interstitial ad (not served; ads are not rebuilt): answers "no fill" unless a test has handed it a fill.
package com.dorlelor.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One interstitial for a slot. Without network it has none: a load reports onInterstitialFailed()
 * on the main thread, unless a test has called {@link #setTestFill}. With a fill, a load reports
 * onInterstitialLoaded(); showing reports onInterstitialShown() and, as there is nothing on screen
 * to dismiss, onInterstitialClosed().
 */
public class InterstitialAd {

    /**
     * Hears an interstitial's events.
     */
    public interface InterstitialAdListener {
        void onInterstitialClosed();

        void onInterstitialLoaded();

        void onInterstitialShown();

        void onInterstitialFailed();
    }

    private static boolean testFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String slotId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean showWhenLoaded;
    private boolean destroyed;

    private InterstitialAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public static InterstitialAd create(Context context, String slotId) {
        return new InterstitialAd(context, slotId);
    }

    /**
     * For tests only: whether later loads find an ad.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; the outcome reaches the listener on the main thread.
     */
    public void loadAd() {
        final boolean fill = testFill;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = fill;
                if (!fill) {
                    showWhenLoaded = false;
                    if (listener != null) {
                        listener.onInterstitialFailed();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onInterstitialLoaded();
                }
                if (showWhenLoaded) {
                    showWhenLoaded = false;
                    showNow();
                }
            }
        });
    }

    /**
     * Destroys the ad; no callback comes after this.
     */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /**
     * Shows the ad when it is loaded, else loads it and shows it once loaded.
     */
    public void show() {
        if (loaded) {
            showNow();
        } else {
            showWhenLoaded = true;
            loadAd();
        }
    }

    private void showNow() {
        if (destroyed || !loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialShown();
        }
        if (listener != null) {
            listener.onInterstitialClosed();
        }
    }
}
