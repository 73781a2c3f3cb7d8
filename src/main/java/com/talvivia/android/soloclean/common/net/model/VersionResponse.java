/*
 * Adds to ApiResponse a data object with a name, count and url.
 */
package com.talvivia.android.soloclean.common.net.model;

public class VersionResponse extends ApiResponse {


  public DataItem data;

  public class DataItem {
    public String name;
    public int count;
    public String url;
  }
}
