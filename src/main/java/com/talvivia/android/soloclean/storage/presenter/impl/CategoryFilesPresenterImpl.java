package com.talvivia.android.soloclean.storage.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.storage.interactor.CategoryFilesInteractor;

/**
 * What the presenters of the category screens share: they hand the screen's requests to the
 * interactor, and release cancels its pending work.
 */
abstract class CategoryFilesPresenterImpl<I extends CategoryFilesInteractor> extends BasePresenterImpl<Object> {
  protected final I interactor;

  CategoryFilesPresenterImpl(I interactor) {
    this.interactor = interactor;
  }

  @Override
  public void release() {
    super.release();
    interactor.cancel();
  }
}
