/*
 * Contract for supplying a list of ModeItem entries to callers.
 */
package com.talvivia.android.soloclean.settings.data;

import com.talvivia.android.soloclean.settings.model.ModeItem;

import java.util.ArrayList;

public interface ModeListProvider {
    ArrayList<ModeItem> getModes();
}
