/*
 * Drives the storage screen. Each attach or refresh starts two independent requests on the
 * overview interactor: one for the category rows, which is then followed by the big-file scan, and
 * one for the installed apps' size and count. Every callback checks the view field again, because
 * the view may have been detached between the request and its answer. Release cancels the
 * interactor's pending work once the base release has run.
 */
package com.talvivia.android.soloclean.storage.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.storage.interactor.StorageOverviewInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.StorageCategory;
import com.talvivia.android.soloclean.storage.presenter.StoragePresenter;
import com.talvivia.android.soloclean.storage.view.StorageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Results that arrive while no view is attached are dropped; the next attach loads again.
 */
public final class StoragePresenterImpl extends BasePresenterImpl<StorageView> implements StoragePresenter {
  private final StorageOverviewInteractor interactor;

  @Inject
  public StoragePresenterImpl(StorageOverviewInteractor interactor) {
    this.interactor = interactor;
  }

  @Override
  public void attachView(StorageView mvpView) {
    super.attachView(mvpView);
    refresh();
  }

  /**
   * The big-file scan starts once the rows are shown, because the view drops big files that come
   * before its rows.
   */
  @Override
  public void refresh() {
    // view.getContext() below needs an attached view, so without one nothing is started.
    if (view == null) {
      return;
    }
    interactor.loadCategories(view.getContext(), new StorageOverviewInteractor.CategoriesCallback() {
      @Override
      public void onCategoriesLoaded(List<StorageCategory> categories) {
        if (view == null) {
          return;
        }
        view.showCategoryItems(categories);
        interactor.scanBigFiles(view.getContext(), new StorageOverviewInteractor.ScanCallback() {
          @Override
          public void onStorageUnavailable() {
            if (view != null) {
              // When storage is unavailable the big-files row is still filled, as an empty list
              // with size 0, rather than being left unset.
              view.showBigFiles(new ArrayList<CategoryFile>(), 0L);
            }
          }

          @Override
          public void onScanned(List<CategoryFile> files, long totalSize) {
            if (view != null) {
              view.showBigFiles(files, totalSize);
            }
          }
        });
      }
    });
    // This request starts without waiting for the rows, so its answer has no set order relative to
    // them or to the big files.
    interactor.loadAppsSize(new StorageOverviewInteractor.AppsSizeCallback() {
      @Override
      public void onAppsSizeLoaded(long size, int count) {
        if (view != null) {
          view.showAppsSize(size, count);
        }
      }
    });
  }

  @Override
  public void release() {
    super.release();
    interactor.cancel();
  }
}
