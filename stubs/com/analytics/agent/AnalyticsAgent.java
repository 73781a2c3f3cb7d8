// Stand-in for the AnalyticsAgent analytics SDK (not served; analytics are not rebuilt): accepts screen resumes and pauses and does nothing.
package com.analytics.agent;

import android.content.Context;

/**
 * Does nothing with the screens it is told about.
 */
public class AnalyticsAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
