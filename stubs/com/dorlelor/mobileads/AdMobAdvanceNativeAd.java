// Stand-in for the ad SDK's AdMob native ad (not served; ads are not rebuilt): a content or app-install ad from the GMS stand-ins, made only by tests.
package com.dorlelor.mobileads;

import com.dorlelor.adsdk.h.a_2;
import com.google.android.gms.ads.formats.c_2;
import com.google.android.gms.ads.formats.d;

/**
 * A native ad from the "admob" network, of type "content" or "install".
 */
public class AdMobAdvanceNativeAd extends a_2 {

    private final String adType;
    private final d contentAd;
    private final c_2 installAd;

    public AdMobAdvanceNativeAd(d contentAd) {
        super("admob", text(contentAd.b()), text(contentAd.d()), text(contentAd.f()), null, null);
        this.adType = "content";
        this.contentAd = contentAd;
        this.installAd = null;
    }

    public AdMobAdvanceNativeAd(c_2 installAd) {
        super("admob", text(installAd.b()), text(installAd.d()), text(installAd.f()), null, null);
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

    public d getNativeContentAd() {
        return contentAd;
    }

    public c_2 getNativeInstallAd() {
        return installAd;
    }
}
