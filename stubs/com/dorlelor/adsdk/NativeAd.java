// Stand-in for the ad SDK's native ad (not served; ads are not rebuilt): the assets of one ad, made only by tests.
package com.dorlelor.adsdk;

import android.net.Uri;
import android.widget.ImageView;

/**
 * One native ad's assets. The images are local URIs (file, content or android.resource); nothing
 * is fetched.
 */
public class NativeAd {

    private final String networkName;
    private final String title;
    private final String description;
    private final String callToAction;
    private final String iconUrl;
    private final String coverImageUrl;

    public NativeAd(String networkName, String title, String description, String callToAction,
               String iconUrl, String coverImageUrl) {
        this.networkName = networkName;
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
        this.coverImageUrl = coverImageUrl;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void displayIcon(ImageView imageView) {
        if (iconUrl != null) {
            imageView.setImageURI(Uri.parse(iconUrl));
        }
    }

    public void displayCoverImage(ImageView imageView) {
        if (coverImageUrl != null) {
            imageView.setImageURI(Uri.parse(coverImageUrl));
        }
    }
}
