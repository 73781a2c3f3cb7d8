package com.talvivia.android.soloclean.clean.model;

/**
 * Posted by the scan screen with the selected junk size, for the home screen's clean tile.
 */
public class CleanSizeEvent {

    private final long size;

    public CleanSizeEvent(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
