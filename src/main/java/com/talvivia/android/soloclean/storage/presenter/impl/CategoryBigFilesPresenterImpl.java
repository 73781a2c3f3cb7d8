package com.talvivia.android.soloclean.storage.presenter.impl;

import android.content.Context;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Hands the screen's requests to the interactor; release cancels its pending work.
 */
public final class CategoryBigFilesPresenterImpl extends BasePresenterImpl<Object> implements CategoryBigFilesPresenter {
  private final CategoryBigFilesInteractor interactor;

  @Inject
  public CategoryBigFilesPresenterImpl(CategoryBigFilesInteractor interactor) {
    this.interactor = interactor;
  }

  @Override
  public void scanBigFiles(Context context, CategoryBigFilesInteractor.ScanCallback callback) {
    interactor.scanBigFiles(context, callback);
  }

  @Override
  public void deleteFiles(List<CategoryFile> files, CategoryBigFilesInteractor.DeleteCallback callback) {
    interactor.deleteFiles(files, callback);
  }

  @Override
  public void release() {
    super.release();
    interactor.cancel();
  }
}
