package com.talvivia.android.soloclean.storage.interactor;

import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.util.List;

/**
 * Lists the videos of the MediaStore by folder and deletes the chosen ones.
 */
public interface CategoryVideosInteractor {
  void cancel();

  void loadVideos(LoadCallback callback);

  void deleteVideos(List<CategoryFile> files, DeleteCallback callback);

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
