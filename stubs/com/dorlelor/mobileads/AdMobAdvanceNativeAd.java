// Stand-in for the ad SDK's AdMob native ad (not served; ads are not rebuilt): a content or app-install ad from the GMS stand-ins, made only by tests.
package com.dorlelor.mobileads;

import com.dorlelor.adsdk.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * A native ad from the "admob" network, of type "content" or "install".
 */
public class AdMobAdvanceNativeAd extends NativeAd {

    private final String adType;
    private final NativeContentAd contentAd;
    private final NativeAppInstallAd installAd;

    public AdMobAdvanceNativeAd(NativeContentAd contentAd) {
        super("admob", text(contentAd.getHeadline()), text(contentAd.getBody()), text(contentAd.getCallToAction()), null, null);
        this.adType = "content";
        this.contentAd = contentAd;
        this.installAd = null;
    }

    public AdMobAdvanceNativeAd(NativeAppInstallAd installAd) {
        super("admob", text(installAd.getHeadline()), text(installAd.getBody()), text(installAd.getCallToAction()), null, null);
        this.adType = "install";
        this.contentAd = null;
        this.installAd = installAd;
    }

    private static String text(CharSequence value) {
        return value == null ? null : value.toString();
    }

    public String getAdType() {
        return adType;
    }

    public NativeContentAd getNativeContentAd() {
        return contentAd;
    }

    public NativeAppInstallAd getNativeInstallAd() {
        return installAd;
    }
}
