/*
 * Forwards the big-files screen's scan and delete requests unchanged to the injected interactor,
 * which the base class keeps and cancels on release. The presenter adds no checks, state or thread
 * switch of its own, so each callback is handed straight to the interactor.
 */
package com.talvivia.android.soloclean.storage.presenter.impl;

import android.content.Context;

import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Hands the screen's requests to the interactor; release cancels its pending work.
 */
public final class CategoryBigFilesPresenterImpl extends CategoryFilesPresenterImpl<CategoryBigFilesInteractor>
    implements CategoryBigFilesPresenter {
  @Inject
  public CategoryBigFilesPresenterImpl(CategoryBigFilesInteractor interactor) {
    super(interactor);
  }

  @Override
  public void scanBigFiles(Context context, CategoryBigFilesInteractor.ScanCallback callback) {
    // The context is passed through as given, and the activity hands in its application context.
    interactor.scanBigFiles(context, callback);
  }

  @Override
  public void deleteFiles(List<CategoryFile> files, CategoryBigFilesInteractor.DeleteCallback callback) {
    // The callback here is the activity's DeletedFilesCollector, which gathers each file reported
    // as deleted until onCompleted.
    interactor.deleteFiles(files, callback);
  }
}
