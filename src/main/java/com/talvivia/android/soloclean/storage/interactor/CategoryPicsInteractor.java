/*
 * Unlike the shared DeleteCallback, the picture callbacks report only completion, with no deleted
 * size and no per-file event. Each method also takes its Context per call rather than at
 * construction.
 */
package com.talvivia.android.soloclean.storage.interactor;

import android.content.Context;

import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.util.List;

/**
 * Lists the pictures of the MediaStore by folder and deletes the checked ones.
 */
public interface CategoryPicsInteractor extends CategoryFilesInteractor {
  void loadPictures(Context context, LoadCallback callback);

  void deleteFiles(Context context, List<CategoryFile> files, DeleteFilesCallback callback);

  void deleteFolders(Context context, List<FileFolder> folders, DeleteFoldersCallback callback);

  interface DeleteFilesCallback {
    void onCompleted();
  }

  interface DeleteFoldersCallback {
    void onCompleted();
  }
}
