package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.interactor.CategoryMusicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The music tracks of the MediaStore, grouped by folder. Chosen tracks are deleted from disk and from
 * the MediaStore.
 */
public final class CategoryMusicsActivity extends CategoryFilesActivity<CategoryMusicsPresenter> {
  @Inject
  PresenterProvider<CategoryMusicsPresenter> presenterProvider;

  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected PresenterProvider<CategoryMusicsPresenter> getPresenterProvider() {
    return presenterProvider;
  }

  @Override
  protected int getCategoryType() {
    return 3;
  }

  @Override
  protected int getTitleRes() {
    return R.string.storage_category_musics;
  }

  @Override
  protected boolean showThumbnails() {
    return false;
  }

  @Override
  protected void load() {
    presenter.loadMusics(new CategoryMusicsInteractor.LoadCallback() {
      @Override
      public void onLoaded(List<FileFolder> folders) {
        showFolders(folders);
      }
    });
  }

  @Override
  protected void delete(List<CategoryFile> checkedFiles) {
    final List<CategoryFile> deletedFiles = new ArrayList<>();
    presenter.deleteMusics(checkedFiles, new CategoryMusicsInteractor.DeleteCallback() {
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
