package com.talvivia.android.soloclean.settings.model;

/**
 * A row of the notification thresholds list. Type 0 is a divider; the others name the threshold
 * that the row sets.
 */
public class LevelItem {
    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_MEMORY_LEVEL = 1;
    public static final int TYPE_CLEAN_PERIOD = 2;
    public static final int TYPE_JUNK_SIZE = 3;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
