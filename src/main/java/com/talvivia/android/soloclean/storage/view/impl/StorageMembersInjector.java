/*
 * Assigns a StoragePresenter provider to StorageActivity.presenterProvider, the field that
 * getPresenterProvider returns. The value comes from the Provider given to the constructor or to
 * create, once per injectMembers call.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.presenter.StoragePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorageMembersInjector implements MembersInjector<StorageActivity> {
  private final Provider<PresenterProvider<StoragePresenter>> presenterProvider;

  public StorageMembersInjector(Provider<PresenterProvider<StoragePresenter>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StorageActivity> create(
      Provider<PresenterProvider<StoragePresenter>> presenterProvider) {
    return new StorageMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StorageActivity instance) {
    // A null activity fails fast with a NullPointerException instead of reaching the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider.get();
  }
}
