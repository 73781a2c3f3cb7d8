// Stand-in for the ad SDK's InterstitialAd (not served; ads are not rebuilt): answers "no fill" unless a test has handed it a fill.
package com.ad.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One interstitial for a placement. Without network it has none: a load reports onAdFailed() on
 * the main thread, unless a test has called {@link #setTestFill}. With a fill, a load reports
 * onAdLoaded(); show() then closes it at once (there is nothing on screen to dismiss) and reports
 * onAdClosed().
 */
public class InterstitialAd {

    public interface AdListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdClosed();

        void onAdFailed();
    }

    private static boolean testFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private boolean ready;
    private boolean destroyed;

    private InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAd create(Context context, String placementId) {
        return new InterstitialAd(context, placementId);
    }

    /**
     * For tests only: whether later loads find an ad.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; the outcome reaches the listener on the main thread.
     */
    public void load() {
        final boolean fill = testFill;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed();
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * Destroys the ad; no callback comes after this.
     */
    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
