// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd under its short name (not served; ads are not rebuilt): the app-install ad, with the short accessors.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * An app-install ad. b() headline, c() images, d() body, e() icon, f() call to action.
 */
public class c_2 extends NativeAppInstallAd {

    public c_2(CharSequence headline, CharSequence body, CharSequence callToAction,
               List<? extends NativeAd.Image> images, NativeAd.Image icon) {
        super(headline, body, callToAction, images, icon);
    }

    public a_2.a_3 e() {
        return a_2.a_3.of(getIcon());
    }
}
