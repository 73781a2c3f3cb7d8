package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.interactor.CategoryVideosInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;
import com.talvivia.android.soloclean.storage.presenter.CategoryVideosPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The videos of the MediaStore, grouped by folder. Chosen videos are deleted from disk and from the
 * MediaStore.
 */
public final class CategoryVideosActivity extends CategoryFilesActivity<CategoryVideosPresenter> {
  @Inject
  PresenterProvider<CategoryVideosPresenter> presenterProvider;

  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected PresenterProvider<CategoryVideosPresenter> getPresenterProvider() {
    return presenterProvider;
  }

  @Override
  protected int getCategoryType() {
    return 4;
  }

  @Override
  protected int getTitleRes() {
    return R.string.storage_category_videos;
  }

  @Override
  protected boolean showThumbnails() {
    return true;
  }

  @Override
  protected void load() {
    presenter.loadVideos(new CategoryVideosInteractor.LoadCallback() {
      @Override
      public void onLoaded(List<FileFolder> folders) {
        showFolders(folders);
      }
    });
  }

  @Override
  protected void delete(List<CategoryFile> checkedFiles) {
    final List<CategoryFile> deletedFiles = new ArrayList<>();
    presenter.deleteVideos(checkedFiles, new CategoryVideosInteractor.DeleteCallback() {
      @Override
      public void onCompleted(long deletedSize) {
        onFilesDeleted(deletedFiles, deletedSize);
      }

      @Override
      public void onFileDeleted(CategoryFile file) {
        deletedFiles.add(file);
      }
    });
  }
}
