// Stand-in for the Google Mobile Ads SDK's NativeContentAd (not served; ads are not rebuilt): a content ad's assets.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A content ad's assets.
 */
public abstract class NativeContentAd extends NativeAssetsAd {

    private final NativeAd.Image logo;

    protected NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              List<? extends NativeAd.Image> images, NativeAd.Image logo) {
        super(headline, body, callToAction, images);
        this.logo = logo;
    }

    public NativeAd.Image getLogo() {
        return logo;
    }
}
