/*
 * Music category screen. The shared base activity supplies the list, the selection and the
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
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;

import java.util.List;

/**
 * The music tracks of the MediaStore, grouped by folder. Chosen tracks are deleted from disk and from
 * the MediaStore.
 */
public final class CategoryMusicsActivity extends CategoryFilesActivity<CategoryMusicsPresenter> {
  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected int getCategoryType() {
    // Row 3 is not the pictures row, so after a delete the event carries the total size still
    // listed, not the bytes deleted.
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
    presenter.loadMusics(this);
  }

  @Override
  protected void delete(List<CategoryFile> checkedFiles) {
    // A new collector for each delete, so the files reported by an earlier delete are never
    // counted again.
    presenter.deleteMusics(checkedFiles, new DeletedFilesCollector());
  }
}
