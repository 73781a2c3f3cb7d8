package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.utils.FileUtils;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The files of 10 MiB or more under external storage. Chosen files are deleted from disk, and the
 * media scanner is told so that the MediaStore forgets them too.
 */
public final class CategoryBigFilesActivity extends CategoryFilesActivity<CategoryBigFilesPresenter> {
  @Inject
  PresenterProvider<CategoryBigFilesPresenter> presenterProvider;

  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected PresenterProvider<CategoryBigFilesPresenter> getPresenterProvider() {
    return presenterProvider;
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
    final List<CategoryFile> deletedFiles = new ArrayList<>();
    presenter.deleteFiles(checkedFiles, new CategoryBigFilesInteractor.DeleteCallback() {
      @Override
      public void onCompleted(long deletedSize) {
        onFilesDeleted(deletedFiles, deletedSize);
      }

      @Override
      public void onFileDeleted(CategoryFile file) {
        deletedFiles.add(file);
        FileUtils.scanMediaFile(file.getPath());
      }
    });
  }
}
