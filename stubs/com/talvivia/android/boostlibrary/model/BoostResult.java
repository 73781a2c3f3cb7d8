// Replacement for the maker's boost library (not available): the outcome of stopping one app.
package com.talvivia.android.boostlibrary.model;

/**
 * One stopped app: its name, the memory it released, and its 1-based place among the apps of the
 * boost.
 */
public class BoostResult {

    private final String appName;
    private final long releasedSize;
    private final int index;
    private final int total;

    public BoostResult(String appName, long releasedSize, int index, int total) {
        this.appName = appName;
        this.releasedSize = releasedSize;
        this.index = index;
        this.total = total;
    }

    public String getAppName() {
        return appName;
    }

    public long getReleasedSize() {
        return releasedSize;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }
}
