/*
 * Supplies the FamilyItem list that the family screen displays.
 */
package com.talvivia.android.soloclean.family.data;

import com.talvivia.android.soloclean.family.model.FamilyItem;

import java.util.List;

public interface FamilyRepository {
    List<FamilyItem> getItems();
}
