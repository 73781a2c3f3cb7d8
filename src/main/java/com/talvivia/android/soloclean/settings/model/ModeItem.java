package com.talvivia.android.soloclean.settings.model;

/**
 * A row of the notification mode list. Type 0 is a divider; smart mode uses the default
 * thresholds, custom mode the chosen ones, and off turns the reminders off.
 */
public class ModeItem {
    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_SMART = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_OFF = 3;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
