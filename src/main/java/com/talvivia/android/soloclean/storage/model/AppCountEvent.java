package com.talvivia.android.soloclean.storage.model;

/**
 * Posted on the EventBus when a category changed. type is the storage row (1 pictures, 2 apps,
 * 3 music, 4 videos, 5 big files); size and count are read by StorageActivity per type.
 */
public class AppCountEvent {
  private final int type;
  private final long size;
  private final int count;

  public AppCountEvent(int type, long size, int count) {
    this.type = type;
    this.size = size;
    this.count = count;
  }

  public int getType() {
    return type;
  }

  public long getSize() {
    return size;
  }

  public int getCount() {
    return count;
  }
}
