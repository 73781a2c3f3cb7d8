/*
 * Serializable model for a hot-word card. Gson maps its JSON keys to fields through
 * SerializedName, and the items_data array fills the list of HotWord entries.
 */
package com.talvivia.android.soloclean.common.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheResult implements Serializable {
  @SerializedName("items_data") public ArrayList<HotWord> hotWordList;

  @SerializedName("update_time") public String updateTime;
  @SerializedName("update_interval") public String updateInterval;
  @SerializedName("country") public String country;
  @SerializedName("card_id") public String cardId;
  @SerializedName("card_title") public String cardTitle;



  /**
   * Starting with an empty list keeps getHotWordList from returning null when the JSON omits
   * items_data.
   */
  public CacheResult() {
    this.hotWordList = new ArrayList();
  }


  public ArrayList<HotWord> getHotWordList() {
    return this.hotWordList;
  }


  /**
   * Non-static inner class, so each HotWord needs an enclosing CacheResult; every value, including
   * the isHot and isNew flags, is a string.
   */
  public class HotWord implements Serializable {
    public String title;
    public String keyword;
    public String type;
    public String color;
    public String img;
    public String url;
    public String isHot;
    public String isNew;



    public String getImg() {
      return this.img;
    }

    public String getTitle() {
      return this.title;
    }

    public String getKeyword() {
      return this.keyword;
    }

  }
}
