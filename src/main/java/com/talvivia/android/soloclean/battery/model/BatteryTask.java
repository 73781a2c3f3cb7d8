/*
 * A single action with no result; BatteryPresenterImpl calls it from release.
 */
package com.talvivia.android.soloclean.battery.model;

public interface BatteryTask {
    void run();
}
