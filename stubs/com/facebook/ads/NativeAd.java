// Stand-in for the Facebook Audience Network SDK's NativeAd (not served; ads are not rebuilt): a native ad handle that only tests make.
package com.facebook.ads;

/**
 * A native ad handle. The stand-ins load none; tests make one to hand to an ad.
 */
public class NativeAd {

    private final String placementId;

    public NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
