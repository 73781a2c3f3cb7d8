/*
 * Presenter contract for the family screen: the base presenter lifecycle with an Object view type,
 * plus item access.
 */
package com.talvivia.android.soloclean.family.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.family.model.FamilyItem;

import java.util.List;

public interface FamilyPresenter extends BasePresenter<Object> {
    List<FamilyItem> getItems();
}
