/*
 * Loads native and interstitial ads through the ad SDK and keeps at most one loader of each kind,
 * so that release can destroy them. The native path reports to an AdListener and turns a null
 * result or an error into onNoAd. The interstitial path hands the caller's listener straight to
 * the SDK.
 */
package com.talvivia.android.soloclean.main.contract.impl;

import android.content.Context;

import com.dorlelor.nativeads.InterstitialAd;
import com.talvivia.android.soloclean.main.contract.AdLoader;
import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdListener;
import com.dorlelor.adsdk.NativeAdLoader;

public class AdLoaderImpl implements AdLoader {

    private NativeAdLoader adLoader;
    private InterstitialAd interstitialAd;

    @Override
    public void release() {
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Calls release first, which destroys any earlier native loader and any interstitial, then
     * builds a new loader. When the listener is null, every callback is dropped.
     */
    public void loadAd(Context context, final AdListener listener) {
        release();
        adLoader = new NativeAdLoader(context, "YOUR_SLOT_ID");
        adLoader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ads) {
                if (listener != null) {
                    if (ads != null) {
                        // The loader itself is passed along, so the receiver gets the instance
                        // that produced the ad.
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
        adLoader.loadAd();
    }

    /**
     * This overload does not call release(): only an earlier interstitial is dropped before
     * interstitialAd is created, and a native load goes on.
     */
    @Override
    public void loadAd(Context context, InterstitialAd.InterstitialAdListener adListener) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd.setAdListener(null);
        }
        interstitialAd = InterstitialAd.create(context, "YOUR_SECOND_SLOT_ID");
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }
}
