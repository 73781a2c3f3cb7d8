/*
 * Records each named event twice: under its own name with the local stats agent, and under the
 * name mapped in EventNames.events with AppsFlyer. The mapped name is also sent as the af_param_1
 * value.
 */
package com.talvivia.android.soloclean.common.utils;

import com.appsflyer.AppsFlyerLib;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.constants.EventNames;
import com.stats.agent.StatsAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

  public static void trackEvent(String name) {
    trackLocalEvent(name);
    trackAppsFlyerEvent(EventNames.events.get(name));
  }

  private static void trackAppsFlyerEvent(String event) {
    Map<String, Object> eventValue = new HashMap<>();
    eventValue.put("af_param_1", event);
    AppsFlyerLib.getInstance()
        .trackEvent(SoloCleanApplication.getInstance(), event, eventValue);
  }

  private static void trackLocalEvent(String name) {
    StatsAgent.onEvent(SoloCleanApplication.getInstance(), name);
  }
}
