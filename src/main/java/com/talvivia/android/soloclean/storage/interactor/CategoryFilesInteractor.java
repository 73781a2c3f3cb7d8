package com.talvivia.android.soloclean.storage.interactor;

import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.util.List;

/**
 * What the interactors of the category screens share: cancelling their pending work, and the
 * callbacks for a folder list and for deleting chosen files.
 */
public interface CategoryFilesInteractor {
  void cancel();

  interface LoadCallback {
    void onLoaded(List<FileFolder> folders);
  }

  interface DeleteCallback {
    /**
     * @param deletedSize bytes of all deleted files
     */
    void onCompleted(long deletedSize);

    void onFileDeleted(CategoryFile file);
  }
}
