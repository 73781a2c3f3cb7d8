package com.talvivia.android.soloclean.clean.model;

import java.util.List;

/**
 * A category of the result page with its weight.
 */
public class WeightItem {

    private final int weight;
    private final String type;

    public WeightItem(int weight, String type) {
        this.weight = weight;
        this.type = type;
    }

    public int getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }

    /**
     * Picks the item whose share of the cumulative weights holds the value: with weights 4, 3, 2
     * and 1, values 0 to 3 pick the first, 4 to 6 the second, 7 and 8 the third, 9 the last.
     *
     * @return null when the value reaches the sum of the weights
     */
    public static WeightItem select(List<WeightItem> items, int value) {
        int cumulative = 0;
        for (WeightItem item : items) {
            cumulative += item.getWeight();
            if (value < cumulative) {
                return item;
            }
        }
        return null;
    }
}
