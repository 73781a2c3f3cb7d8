package com.talvivia.android.soloclean.storage.interactor;

import android.content.Context;

import com.talvivia.android.soloclean.storage.model.StorageCategory;

import java.util.List;

/**
 * Loads the rows of the storage screen: the overview, the media categories, the apps size and
 * (inherited) the big files.
 */
public interface StorageOverviewInteractor extends BigFilesInteractor {
  void cancel();

  void loadCategories(Context context, CategoriesCallback callback);

  void loadAppsSize(AppsSizeCallback callback);

  interface CategoriesCallback {
    void onCategoriesLoaded(List<StorageCategory> categories);
  }

  interface AppsSizeCallback {
    void onAppsSizeLoaded(long size, int count);
  }
}
