// Stand-in for the ad SDK's Facebook native ad (not served; ads are not rebuilt): wraps a Facebook NativeAd stand-in, made only by tests.
package com.dorlelor.mobileads;

import com.facebook.ads.NativeAd;

/**
 * A native ad from the "facebook" network.
 */
public class FacebookNativeAd extends com.dorlelor.adsdk.NativeAd {

    private final NativeAd nativeAd;

    public FacebookNativeAd(NativeAd nativeAd, String title, String description, String callToAction) {
        super("facebook", title, description, callToAction, null, null);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
