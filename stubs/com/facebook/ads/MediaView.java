// Stand-in for the Facebook Audience Network SDK's MediaView (not served; ads are not rebuilt): an inflatable FrameLayout that keeps the ad it is given.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where a Facebook ad's media would play; the stand-in keeps the ad and plays nothing.
 */
public class MediaView extends FrameLayout {

    private boolean autoplay;
    private NativeAd nativeAd;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
