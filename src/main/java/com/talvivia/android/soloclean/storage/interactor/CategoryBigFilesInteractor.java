package com.talvivia.android.soloclean.storage.interactor;

import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Lists the big files and deletes the chosen ones.
 */
public interface CategoryBigFilesInteractor extends BigFilesInteractor {
  void cancel();

  void deleteFiles(List<CategoryFile> bigFiles, DeleteCallback callback);

  interface DeleteCallback {
    /**
     * @param deletedSize bytes of all deleted files
     */
    void onCompleted(long deletedSize);

    void onFileDeleted(CategoryFile file);
  }
}
