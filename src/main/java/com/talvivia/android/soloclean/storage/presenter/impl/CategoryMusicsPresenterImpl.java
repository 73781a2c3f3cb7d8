package com.talvivia.android.soloclean.storage.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.storage.interactor.CategoryMusicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Hands the screen's requests to the interactor; release cancels its pending work.
 */
public final class CategoryMusicsPresenterImpl extends BasePresenterImpl<Object> implements CategoryMusicsPresenter {
  private final CategoryMusicsInteractor interactor;

  @Inject
  public CategoryMusicsPresenterImpl(CategoryMusicsInteractor interactor) {
    this.interactor = interactor;
  }

  @Override
  public void loadMusics(CategoryMusicsInteractor.LoadCallback callback) {
    interactor.loadMusics(callback);
  }

  @Override
  public void deleteMusics(List<CategoryFile> files, CategoryMusicsInteractor.DeleteCallback callback) {
    interactor.deleteMusics(files, callback);
  }

  @Override
  public void release() {
    super.release();
    interactor.cancel();
  }
}
