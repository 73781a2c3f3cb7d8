package com.talvivia.android.soloclean.main.contract.impl;

import android.content.Context;

import com.dorlelor.nativeads.c_2;
import com.talvivia.android.soloclean.main.contract.AdLoader;
import com.dorlelor.adsdk.e.e;
import com.dorlelor.adsdk.g.g;

/**
 * Holds at most one loader of each kind, and release() drops both.
 */
public class AdLoaderImpl implements AdLoader {

    private g adLoader;
    private c_2 interstitialAd;

    @Override
    public void release() {
        // Each field is nulled after its cleanup, so a second release() is a no-op.
        if (adLoader != null) {
            adLoader.b();
            adLoader = null;
        }
        if (interstitialAd != null) {
            interstitialAd.b();
            interstitialAd.a(null);
            interstitialAd = null;
        }
    }

    public void loadAd(Context context, final AdListener listener) {
        // Releases any earlier loader of either kind before this one is created.
        release();
        adLoader = new g(context, "YOUR_SLOT_ID");
        adLoader.a(new e() {
            @Override
            public void onAdLoaded(com.dorlelor.adsdk.h.a_2 ads) {
                if (listener != null) {
                    // A null result is reported as no ad, the same as an error.
                    if (ads != null) {
                        listener.onAdLoaded(ads, adLoader);
                    } else {
                        listener.onNoAd();
                    }
                }
            }

            @Override
            public void onAdError(String s) {
                if (listener != null) {
                    listener.onNoAd();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        adLoader.a();
    }

    /**
     * This overload does not call release(): only an earlier interstitial is dropped before
     * interstitialAd is created, and a native load goes on.
     */
    @Override
    public void loadAd(Context context, c_2.a_2 adListener) {
        if (interstitialAd != null) {
            interstitialAd.b();
            interstitialAd.a(null);
        }
        interstitialAd = c_2.a(context, "YOUR_SECOND_SLOT_ID");
        interstitialAd.a(adListener);
        interstitialAd.a();
    }
}
