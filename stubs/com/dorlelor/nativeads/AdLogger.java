// Stand-in for the ad SDK's logger (not served; ads are not rebuilt): writes to logcat.
package com.dorlelor.nativeads;

import android.util.Log;

/**
 * Ad log lines, to logcat.
 */
public class AdLogger {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
