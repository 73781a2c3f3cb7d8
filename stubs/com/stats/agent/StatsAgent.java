// Stand-in for the StatsAgent analytics SDK (not served; analytics are not rebuilt): accepts events and does nothing.
package com.stats.agent;

import android.content.Context;

/**
 * Does nothing with the events it is given.
 */
public class StatsAgent {

    public static void onEvent(Context context, String eventName) {
    }
}
