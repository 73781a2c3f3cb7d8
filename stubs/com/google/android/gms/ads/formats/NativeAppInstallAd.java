// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd (not served; ads are not rebuilt): an app-install ad's assets.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * An app-install ad's assets.
 */
public abstract class NativeAppInstallAd extends NativeAssetsAd {

    private final NativeAd.Image icon;

    protected NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                                 List<? extends NativeAd.Image> images, NativeAd.Image icon) {
        super(headline, body, callToAction, images);
        this.icon = icon;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }
}
