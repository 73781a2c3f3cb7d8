/*
 * Robolectric tests for the shuffle screen: when the interstitial gets no fill the screen shows
 * the no-internet toast and finishes, and when it gets one the ad is shown and the refresh button
 * shows the next native ad. The fill switch and the native test ad are static hooks set before the
 * activity is built, so tearDown resets both for the tests that follow.
 */
package com.talvivia.android.soloclean.main.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdLoader;
import com.dorlelor.nativeads.InterstitialAd;
import com.talvivia.android.soloclean.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shuffle screen: no ad means the no-internet toast and close; an ad is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuffleActivityTest {

    @After
    public void tearDown() {
        InterstitialAd.setTestFill(false);
        NativeAdLoader.setTestAd(null);
    }

    @Test
    public void noFillShowsNoInternetAndCloses() {
        InterstitialAd.setTestFill(false);
        ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class).setup().get();
        // Runs the posted work in which the no-fill result produces the toast and the finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.common_no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedAdIsShownAndRefreshShowsTheNextAd() {
        InterstitialAd.setTestFill(true);
        ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class).setup().get();
        // Three seconds of looper time let the ad load, show the container and hide the loading
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shuffle_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shuffle_loading_view).getVisibility());

        // The next native ad is set before the refresh click, so the refresh shows this ad's
        // texts.
        NativeAdLoader.setTestAd(new NativeAd("other", "Ad title", "Ad text", "Open", null, null));
        activity.findViewById(R.id.shuffle_refresh_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        assertEquals("Ad text", ((TextView) activity.findViewById(R.id.shuffle_ad_description_txv)).getText().toString());
        assertEquals("Open", ((TextView) activity.findViewById(R.id.shuffle_ad_action_btn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shuffle_ad_container).getVisibility());
    }
}
