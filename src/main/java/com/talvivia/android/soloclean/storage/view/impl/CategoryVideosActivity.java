/*
 * Video category screen. The shared base activity supplies the list, the selection and the
 * confirm-delete flow, and this subclass plugs in its injector, row number, title and the two
 * presenter calls. Loaded folders come back through the base onLoaded. Deletions come back through
 * a DeletedFilesCollector that ends in onFilesDeleted.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryVideosPresenter;

import java.util.List;

/**
 * The videos of the MediaStore, grouped by folder. Chosen videos are deleted from disk and from the
 * MediaStore.
 */
public final class CategoryVideosActivity extends CategoryFilesActivity<CategoryVideosPresenter> {
  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected int getCategoryType() {
    // Row 4 is not the pictures row, so after a delete the event carries the total size still
    // listed, not the bytes deleted.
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
    presenter.loadVideos(this);
  }

  @Override
  protected void delete(List<CategoryFile> checkedFiles) {
    // A new collector for each delete, so the files reported by an earlier delete are never
    // counted again.
    presenter.deleteVideos(checkedFiles, new DeletedFilesCollector());
  }
}
