package com.talvivia.android.soloclean.storage.interactor;

import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Lists the big files and deletes the chosen ones.
 */
public interface CategoryBigFilesInteractor extends BigFilesInteractor, CategoryFilesInteractor {
  void deleteFiles(List<CategoryFile> bigFiles, DeleteCallback callback);
}
