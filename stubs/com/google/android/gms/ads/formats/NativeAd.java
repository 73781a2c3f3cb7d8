// Stand-in for the Google Mobile Ads SDK's NativeAd (not served; ads are not rebuilt): the base of the native ad formats and their Image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * The base of the native ad formats. Ads are only made by tests; the stand-ins load none.
 */
public abstract class NativeAd {

    /**
     * An image asset of an ad: its drawable and where it came from.
     */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
