package com.talvivia.android.soloclean.storage.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.storage.view.impl.CategoryBigFilesActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryMusicsActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryPicsActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryVideosActivity;
import com.talvivia.android.soloclean.storage.view.impl.StorageActivity;

import dagger.Component;

/**
 * Injects the storage screen and its four category screens. Building it requires the
 * AppComponent.
 */
@Component(dependencies = AppComponent.class, modules = StorageModule.class)
public interface StorageComponent {
  void inject(StorageActivity activity);

  void inject(CategoryPicsActivity activity);

  void inject(CategoryMusicsActivity activity);

  void inject(CategoryVideosActivity activity);

  void inject(CategoryBigFilesActivity activity);

  /**
   * Callers build the component through this name; the wiring is in DaggerStorageComponent.
   */
  static DaggerStorageComponent.Builder builder() {
    return DaggerStorageComponent.builder();
  }
}
