package com.talvivia.android.soloclean.storage.presenter;

import android.content.Context;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Presenter of the big-files screen: scans for files of 10 MiB or more and deletes the chosen
 * ones.
 */
public interface CategoryBigFilesPresenter extends BasePresenter<Object> {
  void scanBigFiles(Context context, CategoryBigFilesInteractor.ScanCallback callback);

  void deleteFiles(List<CategoryFile> files, CategoryBigFilesInteractor.DeleteCallback callback);
}
