/*
 * Contract for supplying a list of LevelItem entries to callers.
 */
package com.talvivia.android.soloclean.settings.data;

import com.talvivia.android.soloclean.settings.model.LevelItem;

import java.util.ArrayList;

public interface LevelListProvider {
    ArrayList<LevelItem> getLevels();
}
