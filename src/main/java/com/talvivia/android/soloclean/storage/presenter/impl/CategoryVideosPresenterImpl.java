/*
 * Forwards the video screen's load and delete requests unchanged to the injected interactor that
 * the base class holds. The base release cancels whatever the interactor still has pending.
 * Nothing is kept between calls.
 */
package com.talvivia.android.soloclean.storage.presenter.impl;

import com.talvivia.android.soloclean.storage.interactor.CategoryVideosInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryVideosPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Hands the screen's requests to the interactor; release cancels its pending work.
 */
public final class CategoryVideosPresenterImpl extends CategoryFilesPresenterImpl<CategoryVideosInteractor>
    implements CategoryVideosPresenter {
  @Inject
  public CategoryVideosPresenterImpl(CategoryVideosInteractor interactor) {
    super(interactor);
  }

  @Override
  public void loadVideos(CategoryVideosInteractor.LoadCallback callback) {
    // The callback is the activity itself, whose base onLoaded fills the adapter with folders.
    interactor.loadVideos(callback);
  }

  @Override
  public void deleteVideos(List<CategoryFile> files, CategoryVideosInteractor.DeleteCallback callback) {
    interactor.deleteVideos(files, callback);
  }
}
