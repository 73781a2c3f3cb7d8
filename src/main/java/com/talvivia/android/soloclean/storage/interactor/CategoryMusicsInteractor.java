package com.talvivia.android.soloclean.storage.interactor;

import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Lists the music tracks of the MediaStore by folder and deletes the chosen ones.
 */
public interface CategoryMusicsInteractor extends CategoryFilesInteractor {
  void loadMusics(LoadCallback callback);

  void deleteMusics(List<CategoryFile> files, DeleteCallback callback);
}
