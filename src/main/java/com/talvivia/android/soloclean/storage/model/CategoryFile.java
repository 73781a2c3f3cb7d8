/*
 * Plain mutable holder with no validation; each field is set through its setter and starts at
 * null, zero or false.
 */
package com.talvivia.android.soloclean.storage.model;

/**
 * One file of a storage category (a picture, a track, a video or a big file).
 */
public class CategoryFile {
  private String name;
  private String path;
  /**
   * Bytes; the interactors' callbacks sum these into totals that they report in bytes.
   */
  private long size;
  private long lastModified;
  /**
   * Selection flag kept on the file object itself; it starts false for a new instance.
   */
  private boolean checked;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getLastModified() {
    return lastModified;
  }

  public void setLastModified(long lastModified) {
    this.lastModified = lastModified;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
