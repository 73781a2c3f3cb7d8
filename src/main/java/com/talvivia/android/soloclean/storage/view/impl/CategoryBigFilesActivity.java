package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.utils.FileUtils;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of 10 MiB or more under external storage. Chosen files are deleted from disk, and the
 * media scanner is told so that the MediaStore forgets them too.
 */
public final class CategoryBigFilesActivity extends CategoryFilesActivity<CategoryBigFilesPresenter> {
  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected int getCategoryType() {
    return 5;
  }

  @Override
  protected int getTitleRes() {
    return R.string.storage_category_big_files;
  }

  @Override
  protected boolean showThumbnails() {
    return false;
  }

  /**
   * The scanner keeps and reuses its result list, so the screen shows a copy.
   */
  @Override
  protected void load() {
    presenter.scanBigFiles(getApplicationContext(), new CategoryBigFilesInteractor.ScanCallback() {
      @Override
      public void onStorageUnavailable() {
        showFiles(new ArrayList<CategoryFile>());
      }

      @Override
      public void onScanned(List<CategoryFile> files, long totalSize) {
        showFiles(new ArrayList<>(files));
      }
    });
  }

  @Override
  protected void delete(List<CategoryFile> checkedFiles) {
    presenter.deleteFiles(checkedFiles, new DeletedFilesCollector() {
      @Override
      public void onFileDeleted(CategoryFile file) {
        super.onFileDeleted(file);
        FileUtils.scanMediaFile(file.getPath());
      }
    });
  }
}
