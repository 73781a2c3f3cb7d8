/*
 * Pictures category screen built on the shared base activity. It shows thumbnails, uses row 1, and
 * passes the application context to both presenter calls. Its delete differs from the other
 * screens: it hands over folders and gets a single completion with no per-file reports. It
 * therefore works out the deleted files and size itself from the list that was checked when the
 * user confirmed.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.interactor.CategoryPicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.presenter.CategoryPicsPresenter;

import java.util.List;

/**
 * The pictures of the MediaStore, grouped by folder. Checked pictures are deleted from disk and
 * from the MediaStore.
 */
public final class CategoryPicsActivity extends CategoryFilesActivity<CategoryPicsPresenter> {
  @Override
  protected void injectComponent(AppComponent appComponent) {
    StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
  }

  @Override
  protected int getCategoryType() {
    // Row 1 makes onFilesDeleted post the deleted bytes rather than the remaining total.
    return 1;
  }

  @Override
  protected int getTitleRes() {
    return R.string.storage_category_pics;
  }

  @Override
  protected boolean showThumbnails() {
    return true;
  }

  @Override
  protected void load() {
    presenter.loadPictures(getApplicationContext(), this);
  }

  /**
   * The interactor deletes the checked files of every folder it is given.
   */
  @Override
  protected void delete(final List<CategoryFile> checkedFiles) {
    presenter.deleteFolders(getApplicationContext(), adapter.getFolders(), new CategoryPicsInteractor.DeleteFoldersCallback() {
      @Override
      public void onCompleted() {
        // The completion reports no per-file result, so every checked file counts as deleted. For
        // example, checked files of 2000 and 3000 bytes give 5000.
        long deletedSize = 0;
        for (CategoryFile file : checkedFiles) {
          deletedSize += file.getSize();
        }
        onFilesDeleted(checkedFiles, deletedSize);
      }
    });
  }
}
