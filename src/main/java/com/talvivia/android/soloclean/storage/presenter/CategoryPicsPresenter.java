package com.talvivia.android.soloclean.storage.presenter;

import android.content.Context;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.storage.interactor.CategoryPicsInteractor;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.util.List;

/**
 * Presenter of the pictures screen: loads the pictures by folder and deletes the checked ones.
 */
public interface CategoryPicsPresenter extends BasePresenter<Object> {
  void loadPictures(Context context, CategoryPicsInteractor.LoadCallback callback);

  void deleteFolders(Context context, List<FileFolder> folders, CategoryPicsInteractor.DeleteFoldersCallback callback);
}
