/*
 * Contract a shuffle screen implements: supplies a Context and receives loaded ads, loading-state
 * toggles, no-internet notices and close requests.
 */
package com.talvivia.android.soloclean.main.view;

import android.content.Context;

import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdLoader;

public interface ShuffleView {

    Context getContext();

    void onAdLoaded(NativeAd ad, NativeAdLoader nativeAdLoader);

    void setLoading(boolean isLoading);

    void showNoInternet();

    void close();
}
