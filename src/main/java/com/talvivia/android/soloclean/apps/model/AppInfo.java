package com.talvivia.android.soloclean.apps.model;

import com.talvivia.android.soloclean.common.utils.DateUtils;

/**
 * One installed user app as the app manager lists it. Two entries are equal when they have the
 * same package name, so a check made in one tab's list can be found in the others. The fields
 * are plain values (no Drawable), because the list is cached as JSON with Gson.
 */
public class AppInfo {
  private String label;
  private String packageName;
  private long firstInstallTime;
  private long size;
  private long lastUsedTime;
  /**
   * Not written to the JSON cache: a reloaded list starts unchecked.
   */
  private transient boolean checked;

  public void setLabel(String label) {
    this.label = label;
  }

  public String getAppName() {
    return label;
  }

  public String getName() {
    return label;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public long getFirstInstallTime() {
    return firstInstallTime;
  }

  public void setFirstInstallTime(long firstInstallTime) {
    this.firstInstallTime = firstInstallTime;
  }

  /**
   * The install day as text, e.g. "2017-03-01".
   */
  public String getInstallDate() {
    return DateUtils.formatDate(firstInstallTime);
  }

  public Long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public Long getLastUsedTime() {
    return lastUsedTime;
  }

  public void setLastUsedTime(long lastUsedTime) {
    this.lastUsedTime = lastUsedTime;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AppInfo)) {
      return false;
    }
    AppInfo other = (AppInfo) o;
    return packageName == null ? other.packageName == null : packageName.equals(other.packageName);
  }

  @Override
  public int hashCode() {
    return packageName == null ? 0 : packageName.hashCode();
  }
}
