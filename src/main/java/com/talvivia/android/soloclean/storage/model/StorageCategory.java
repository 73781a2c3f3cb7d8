/*
 * Plain mutable bean read by the storage screen's adapter. Which fields matter depends on type,
 * and nothing checks that the right ones are set.
 */
package com.talvivia.android.soloclean.storage.model;

/**
 * One row of the storage screen. type 0 is the overview row (total size and the share of each
 * category, as fractions of the total), type 1 a category card that opens className.
 */
public class StorageCategory {
  /**
   * Returned as the view type by StorageAdapter, so 0 selects the overview layout and every other
   * value a category card.
   */
  private int type;
  private String countText;
  private String description;
  /**
   * Drawable resource id shown as the card's icon; titleRes is likewise a string resource id
   * rather than text.
   */
  private int iconRes;
  private int titleRes;
  /**
   * Preformatted text shown as is; on the overview row it fills the total line, while size keeps
   * the raw number.
   */
  private String sizeText;
  private long size;
  /**
   * Handed to Intent.setClassName together with the adapter's context, so it must name an activity
   * class of this application.
   */
  private String className;
  /**
   * Fractions of the total, not percentages, so 0.25 means a quarter. The adapter passes the four
   * category fractions, in this field order, to the distribution bar.
   */
  private float picsPercent;
  private float appsPercent;
  private float musicsPercent;
  private float videosPercent;
  private float freePercent;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getCountText() {
    return countText;
  }

  public void setCountText(String countText) {
    this.countText = countText;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getIconRes() {
    return iconRes;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public int getTitleRes() {
    return titleRes;
  }

  public void setTitleRes(int titleRes) {
    this.titleRes = titleRes;
  }

  public String getSizeText() {
    return sizeText;
  }

  public void setSizeText(String sizeText) {
    this.sizeText = sizeText;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public float getPicsPercent() {
    return picsPercent;
  }

  public void setPicsPercent(float picsPercent) {
    this.picsPercent = picsPercent;
  }

  public float getAppsPercent() {
    return appsPercent;
  }

  public void setAppsPercent(float appsPercent) {
    this.appsPercent = appsPercent;
  }

  public float getMusicsPercent() {
    return musicsPercent;
  }

  public void setMusicsPercent(float musicsPercent) {
    this.musicsPercent = musicsPercent;
  }

  public float getVideosPercent() {
    return videosPercent;
  }

  public void setVideosPercent(float videosPercent) {
    this.videosPercent = videosPercent;
  }

  public float getFreePercent() {
    return freePercent;
  }

  public void setFreePercent(float freePercent) {
    this.freePercent = freePercent;
  }
}
