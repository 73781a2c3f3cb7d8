package com.talvivia.android.soloclean.common.net.bean;

/**
 * Reply of the update check, e.g.
 * {"versionNo":"0","version":{"versionName":"1.2.0","interType":0,"customText":"..."}}.
 */
public class VersionResponse {

  /**
   * "0" when the reply carries a version.
   */
  public String versionNo;

  public Version version;

  public static class Version {
    public String versionName;
    /**
     * 1 switches off the server-driven reminders.
     */
    public int interType;
    /**
     * Shown in the update dialog.
     */
    public String customText;
  }
}
