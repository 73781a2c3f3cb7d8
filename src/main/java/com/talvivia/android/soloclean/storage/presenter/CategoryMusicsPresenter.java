package com.talvivia.android.soloclean.storage.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.storage.interactor.CategoryMusicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Presenter of the music tracks screen: loads the music tracks by folder and deletes the chosen ones.
 */
public interface CategoryMusicsPresenter extends BasePresenter<Object> {
  void loadMusics(CategoryMusicsInteractor.LoadCallback callback);

  void deleteMusics(List<CategoryFile> files, CategoryMusicsInteractor.DeleteCallback callback);
}
