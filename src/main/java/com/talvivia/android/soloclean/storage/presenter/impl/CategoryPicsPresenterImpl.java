/*
 * Forwards the pictures screen's load and folder-delete requests, with their context, to the
 * injected interactor that the base class holds. The base release cancels pending work. Unlike the
 * music and video presenters, deletion takes folders rather than a list of files.
 */
package com.talvivia.android.soloclean.storage.presenter.impl;

import android.content.Context;

import com.talvivia.android.soloclean.storage.interactor.CategoryPicsInteractor;
import com.talvivia.android.soloclean.storage.model.FileFolder;
import com.talvivia.android.soloclean.storage.presenter.CategoryPicsPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Hands the screen's requests to the interactor; release cancels its pending work.
 */
public final class CategoryPicsPresenterImpl extends CategoryFilesPresenterImpl<CategoryPicsInteractor>
    implements CategoryPicsPresenter {
  @Inject
  public CategoryPicsPresenterImpl(CategoryPicsInteractor interactor) {
    super(interactor);
  }

  @Override
  public void loadPictures(Context context, CategoryPicsInteractor.LoadCallback callback) {
    interactor.loadPictures(context, callback);
  }

  @Override
  public void deleteFolders(Context context, List<FileFolder> folders, CategoryPicsInteractor.DeleteFoldersCallback callback) {
    // The activity passes every folder the adapter holds, so the files that go are picked by their
    // checked state, not by this list.
    interactor.deleteFolders(context, folders, callback);
  }
}
