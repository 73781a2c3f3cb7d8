/*
 * Builds a new list of ModeItem objects from a fixed array of type codes, one item per element, in
 * array order.
 */
package com.talvivia.android.soloclean.settings.data.impl;

import com.talvivia.android.soloclean.settings.data.ModeListProvider;
import com.talvivia.android.soloclean.settings.model.ModeItem;

import java.util.ArrayList;

import javax.inject.Inject;

public final class ModeListProviderImpl implements ModeListProvider {

    /**
     * Duplicates are kept, so each 0 becomes its own item, giving six items in total.
     */
    private int[] modes = {0, 1, 0, 2, 0, 3};

    @Inject
    public ModeListProviderImpl() {
    }

    @Override
    public ArrayList<ModeItem> getModes() {
        // A new list is created on every call, so changes to it do not affect later calls.
        ArrayList<ModeItem> list = new ArrayList<>();
        for (int type : modes) {
            ModeItem mode = new ModeItem();
            mode.setType(type);
            list.add(mode);
        }
        return list;
    }
}
