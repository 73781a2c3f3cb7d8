// Stand-in for the Google Mobile Ads SDK's NativeContentAd under its short name (not served; ads are not rebuilt): the content ad, with the short accessors.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A content ad. b() headline, c() images, d() body, e() logo, f() call to action.
 */
public class d extends NativeContentAd {

    public d(CharSequence headline, CharSequence body, CharSequence callToAction,
             List<? extends NativeAd.Image> images, NativeAd.Image logo) {
        super(headline, body, callToAction, images, logo);
    }

    public a_2.a_3 e() {
        return a_2.a_3.of(getLogo());
    }
}
