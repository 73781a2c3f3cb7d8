// Stand-in for the ad SDK's native-ad listener (not served; ads are not rebuilt), under the name the code calls.
package com.dorlelor.adsdk.e;

import com.dorlelor.adsdk.h.a_2;

/**
 * Hears how a native ad load ({@link com.dorlelor.adsdk.g.g}) ends, and its clicks.
 */
public interface e {

    void onAdLoaded(a_2 nativeAd);

    void onAdError(String error);

    void onAdClicked();
}
