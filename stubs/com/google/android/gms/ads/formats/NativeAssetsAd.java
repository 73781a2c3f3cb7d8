// Part of the Google Mobile Ads SDK stand-ins (not served; ads are not rebuilt): the assets that the app-install and content ads share.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

/**
 * The headline, body, call to action and images of {@link NativeAppInstallAd} and
 * {@link NativeContentAd}.
 */
abstract class NativeAssetsAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<NativeAd.Image> images;

    NativeAssetsAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                   List<? extends NativeAd.Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images == null ? new ArrayList<NativeAd.Image>() : new ArrayList<NativeAd.Image>(images);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }
}
