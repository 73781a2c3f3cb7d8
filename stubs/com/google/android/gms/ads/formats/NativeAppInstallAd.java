// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd (not served; ads are not rebuilt): an app-install ad's assets.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

/**
 * An app-install ad's assets. The instances come from {@link c_2}, which adds the short accessor
 * names.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<NativeAd.Image> images;
    private final NativeAd.Image icon;

    protected NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                                 List<? extends NativeAd.Image> images, NativeAd.Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images == null ? new ArrayList<NativeAd.Image>() : new ArrayList<NativeAd.Image>(images);
        this.icon = icon;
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

    public NativeAd.Image getIcon() {
        return icon;
    }
}
