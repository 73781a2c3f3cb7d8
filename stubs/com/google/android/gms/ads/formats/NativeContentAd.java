// Stand-in for the Google Mobile Ads SDK's NativeContentAd (not served; ads are not rebuilt): a content ad's assets.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

/**
 * A content ad's assets. The instances come from {@link d}, which adds the short accessor names.
 */
public abstract class NativeContentAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<NativeAd.Image> images;
    private final NativeAd.Image logo;

    protected NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              List<? extends NativeAd.Image> images, NativeAd.Image logo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images == null ? new ArrayList<NativeAd.Image>() : new ArrayList<NativeAd.Image>(images);
        this.logo = logo;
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

    public NativeAd.Image getLogo() {
        return logo;
    }
}
