// Stand-in for the AppsFlyer analytics SDK (not served; analytics are not rebuilt): accepts events and does nothing.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Does nothing with the events it is given.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
