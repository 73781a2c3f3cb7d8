/*
 * Forwards the music screen's load and delete requests unchanged to the injected interactor that
 * the base class holds. The base release cancels whatever the interactor still has pending.
 * Nothing is kept between calls.
 */
package com.talvivia.android.soloclean.storage.presenter.impl;

import com.talvivia.android.soloclean.storage.interactor.CategoryMusicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Hands the screen's requests to the interactor; release cancels its pending work.
 */
public final class CategoryMusicsPresenterImpl extends CategoryFilesPresenterImpl<CategoryMusicsInteractor>
    implements CategoryMusicsPresenter {
  @Inject
  public CategoryMusicsPresenterImpl(CategoryMusicsInteractor interactor) {
    super(interactor);
  }

  @Override
  public void loadMusics(CategoryMusicsInteractor.LoadCallback callback) {
    // The callback is the activity itself, whose base onLoaded fills the adapter with folders.
    interactor.loadMusics(callback);
  }

  @Override
  public void deleteMusics(List<CategoryFile> files, CategoryMusicsInteractor.DeleteCallback callback) {
    interactor.deleteMusics(files, callback);
  }
}
