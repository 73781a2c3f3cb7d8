package com.talvivia.android.soloclean.boost.event;

/**
 * Posted on the EventBus when an app is added to ("add") or removed from ("remove") an ignore list.
 */
public class IgnoreChangeEvent {
    private final String packageName;
    private final String action;

    public IgnoreChangeEvent(String packageName, String action) {
        this.packageName = packageName;
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }
}
