// Stand-in for the ad SDK's native ad loader (not served; ads are not rebuilt): answers "no fill" unless a test has handed it an ad.
package com.dorlelor.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Loads one native ad for a slot. Without network it has none: a load reports onAdError("no
 * fill") on the main thread, unless a test has called {@link #setTestAd}.
 */
public class NativeAdLoader {

    private static NativeAd testAd;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String slotId;
    private NativeAdListener listener;
    private boolean destroyed;

    public NativeAdLoader(Context context, String slotId) {
        this.slotId = slotId;
    }

    /**
     * For tests only: the ad every later load delivers; null brings back "no fill".
     */
    public static void setTestAd(NativeAd ad) {
        testAd = ad;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; the outcome reaches the listener on the main thread.
     */
    public void loadAd() {
        final NativeAd ad = testAd;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (ad != null) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdError("no fill: " + slotId);
                }
            }
        });
    }

    /**
     * Destroys the loader; no callback comes after this.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /**
     * Makes a click on the view count as a click on the ad.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }
}
