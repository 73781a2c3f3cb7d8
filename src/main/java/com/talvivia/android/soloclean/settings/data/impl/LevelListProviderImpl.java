/*
 * Builds a new list of LevelItem objects from a fixed array of type codes, one item per element,
 * in array order.
 */
package com.talvivia.android.soloclean.settings.data.impl;

import com.talvivia.android.soloclean.settings.data.LevelListProvider;
import com.talvivia.android.soloclean.settings.model.LevelItem;

import java.util.ArrayList;

import javax.inject.Inject;

public final class LevelListProviderImpl implements LevelListProvider {

    /**
     * Duplicates are kept, so each 0 becomes its own item, giving six items in total.
     */
    private int[] levels = {0, 2, 0, 3, 0, 1};

    @Inject
    public LevelListProviderImpl() {
    }

    @Override
    public ArrayList<LevelItem> getLevels() {
        // A new list is created on every call, so changes to it do not affect later calls.
        ArrayList<LevelItem> list = new ArrayList<>();
        for (int type : levels) {
            LevelItem level = new LevelItem();
            level.setType(type);
            list.add(level);
        }
        return list;
    }
}
