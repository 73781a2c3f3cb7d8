/*
 * Builds the fixed list of three FamilyItem entries from string and mipmap resources. It reads
 * strings through the application instance from SoloCleanApplication.getInstance(). Each getItems
 * call allocates a new list and new items, so callers may modify the result freely.
 */
package com.talvivia.android.soloclean.family.data.impl;

import android.content.Context;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.family.data.FamilyRepository;
import com.talvivia.android.soloclean.family.model.FamilyItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class FamilyRepositoryImpl implements FamilyRepository {
    @Inject
    public FamilyRepositoryImpl() {
    }
    
    @Override
    public List<FamilyItem> getItems() {
        List<FamilyItem> familyList = new ArrayList<>();
        // Using the application context means no context is passed in, but SoloCleanApplication
        // must be initialised before this runs.
        Context context = SoloCleanApplication.getInstance();
        // The locker and launcher entries share the top-developer flag string and icon. The
        // security entry uses the new-product string and icon instead.
        FamilyItem familyItemLocker = new FamilyItem(context.getString(R.string.family_item_locker_title), context.getString(R.string.family_item_top_developer_title), "com.ztapps.lockermaster", R.mipmap.family_solo_locker_bg, R.mipmap.family_locker_icon, R.mipmap.family_top_developer_icon, context.getString(R.string.family_item_locker_description));
        FamilyItem familyItemLauncher = new FamilyItem(context.getString(R.string.family_item_launcher_title), context.getString(R.string.family_item_top_developer_title), "home.solo.launcher.free", R.mipmap.family_solo_launcher_bg, R.mipmap.family_launcher_icon, R.mipmap.family_top_developer_icon, context.getString(R.string.family_item_launcher_description));
        FamilyItem familyItemSecurity = new FamilyItem(context.getString(R.string.family_item_security_title), context.getString(R.string.family_item_new_product_title), "com.solo.security", R.mipmap.family_solo_security_bg, R.mipmap.family_security_icon, R.mipmap.family_new_project_icon, context.getString(R.string.family_item_security_description));
        // The order of these adds sets the row order, so locker is adapter position 1, launcher is
        // 2 and security is 3.
        familyList.add(familyItemLocker);
        familyList.add(familyItemLauncher);
        familyList.add(familyItemSecurity);
        return familyList;
    }
}
