package com.talvivia.android.soloclean.common.constants;

import java.util.HashMap;
import java.util.Map;

public class EventNames {
  /**
   * Event name as tracked locally -> name sent to AppsFlyer. Each tracked event is sent under its
   * own name; a name missing here maps to null.
   */
  public static final Map<String, String> events = new HashMap<>();

  static {
    String[] names = {
        "click_boost_appdetail", "click_boost_go", "click_boost_ignorelist", "click_boost_open",
        "click_boost_return", "click_chouti_feedback", "click_chouti_rate", "click_chouti_shadu",
        "click_cleanjunk_return", "click_desk_noti", "click_firstpage_gobutton",
        "click_home_appmanager", "click_home_boost", "click_home_chouti", "click_home_junk",
        "click_home_storge", "click_jiasuqiu_dianji", "click_junk_appdetail",
        "click_junk_cleanbutton", "click_junk_enablecolse", "click_junk_enableopen",
        "click_junk_ingnorelist", "click_junk_open", "click_junk_return", "click_noti_boost",
        "click_noti_boostshow", "click_noti_clean", "click_noti_cleanshow",
        "click_scanboost_return", "click_scanjunk_return", "click_toggle_boost",
        "click_toggle_clean", "click_update_no", "click_update_show", "click_update_yes"};
    for (String name : names) {
      events.put(name, name);
    }
  }
}
