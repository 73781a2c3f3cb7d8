package com.talvivia.android.soloclean.storage.interactor;

import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Lists the videos of the MediaStore by folder and deletes the chosen ones.
 */
public interface CategoryVideosInteractor extends CategoryFilesInteractor {
  void loadVideos(LoadCallback callback);

  void deleteVideos(List<CategoryFile> files, DeleteCallback callback);
}
