package com.talvivia.android.soloclean.storage.view;

import android.content.Context;

import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.StorageCategory;

import java.util.List;

/**
 * Contract for the storage screen. The rows, the apps summary and the big files are pushed in
 * through these calls.
 */
public interface StorageView {
  void showCategoryItems(List<StorageCategory> categories);

  void showAppsSize(long appsSize, int appCount);

  void showBigFiles(List<CategoryFile> files, long size);

  Context getContext();
}
