/*
 * Contract for loading ads in two forms: an interstitial reported through the SDK's own listener,
 * or a native ad reported through AdListener.
 */
package com.talvivia.android.soloclean.main.contract;

import android.content.Context;

import com.dorlelor.nativeads.InterstitialAd;
import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdLoader;

/**
 * @info:广告加载
 */
public interface AdLoader {

    interface AdListener{
        void onAdLoaded(NativeAd ads, NativeAdLoader adLoader);
        void onNoAd();
        void onAdClicked();
    }


    void loadAd(Context context, InterstitialAd.InterstitialAdListener adListener);
    void loadAd(Context context, AdListener adListener);



    void release();
}
