// Stand-in for the ad SDK's native-ad listener (not served; ads are not rebuilt).
package com.dorlelor.adsdk;

/**
 * Hears how a native ad load ({@link NativeAdLoader}) ends, and its clicks.
 */
public interface NativeAdListener {

    void onAdLoaded(NativeAd nativeAd);

    void onAdError(String error);

    void onAdClicked();
}
