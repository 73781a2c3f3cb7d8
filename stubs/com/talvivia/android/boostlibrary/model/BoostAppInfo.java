// Replacement for the maker's boost library (not available): one running app found by a scan.
package com.talvivia.android.boostlibrary.model;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;

/**
 * A running app with the memory it holds. Type 2 is a boostable app, 3 an ignored one, 4 a list
 * header.
 */
public class BoostAppInfo {

    private String packageName;
    private String appName;
    /** Memory in use, in bytes. */
    private long size;
    private int type = 2;
    private boolean checked;
    /** Estimated battery time saved by stopping the app, in seconds. */
    private long saveTime;

    public BoostAppInfo() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * The size as {number, unit}, e.g. {"12.5", "MB"}.
     */
    public String[] getFormattedSize() {
        return SizeFormatter.formatSize(size).split(" ");
    }
}
