// Stand-in for the Google Mobile Ads SDK's NativeAd under its short name (not served; ads are not rebuilt): reaches NativeAd, with a_3 for NativeAd.Image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * {@link NativeAd} under the short name some callers use.
 */
public abstract class a_2 extends NativeAd {

    /**
     * {@link NativeAd.Image} under the short name; {@link #a()} is getDrawable().
     */
    public static class a_3 extends NativeAd.Image {

        public a_3(Drawable drawable, Uri uri) {
            super(drawable, uri);
        }

        public Drawable a() {
            return getDrawable();
        }

        /**
         * Returns the image itself when it already is an a_3, else a copy; null stays null.
         */
        static a_3 of(NativeAd.Image image) {
            if (image == null || image instanceof a_3) {
                return (a_3) image;
            }
            return new a_3(image.getDrawable(), image.getUri());
        }
    }
}
