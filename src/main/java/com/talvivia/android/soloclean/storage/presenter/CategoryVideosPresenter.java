package com.talvivia.android.soloclean.storage.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.storage.interactor.CategoryVideosInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Presenter of the videos screen: loads the videos by folder and deletes the chosen ones.
 */
public interface CategoryVideosPresenter extends BasePresenter<Object> {
  void loadVideos(CategoryVideosInteractor.LoadCallback callback);

  void deleteVideos(List<CategoryFile> files, CategoryVideosInteractor.DeleteCallback callback);
}
