/*
 * Builds the policy screen, checks that its WebView loaded the bundled asset page with a text zoom
 * of 50, and reads that asset to confirm it holds the policy text.
 */
package com.talvivia.android.soloclean.main.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talvivia.android.soloclean.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The policy page opened from the splash link shows the bundled policy.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void loadsTheBundledPolicyPage() throws Exception {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.main_policy_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/policy.html", url);
        // Cutting the asset URL prefix leaves the path inside the assets folder, here
        // "policy.html".
        InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()));
        // The "\\A" delimiter makes the Scanner return the whole stream as one token.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("Privacy policy"));
        assertEquals(50, webView.getSettings().getTextZoom());
    }
}
