/*
 * Immutable set of four integer weights, one each for the permission, app, hot word and rate
 * categories. The constructor stores them unchanged with no range check, and the getters only read
 * them back.
 */
package com.talvivia.android.soloclean.clean.model;

/**
 * Weights of the result page's categories.
 */
public class WeightConfig {

    private final int permissionWeight;
    private final int appWeight;
    private final int hotWordWeight;
    private final int rateWeight;

    public WeightConfig(int permissionWeight, int appWeight, int hotWordWeight, int rateWeight) {
        this.permissionWeight = permissionWeight;
        this.appWeight = appWeight;
        this.hotWordWeight = hotWordWeight;
        this.rateWeight = rateWeight;
    }

    public int getPermissionWeight() {
        return permissionWeight;
    }

    public int getAppWeight() {
        return appWeight;
    }

    public int getHotWordWeight() {
        return hotWordWeight;
    }

    public int getRateWeight() {
        return rateWeight;
    }
}
