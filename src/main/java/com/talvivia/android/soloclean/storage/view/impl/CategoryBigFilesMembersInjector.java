/*
 * Hands a CategoryBigFilesActivity its presenter provider: the Provider stored at construction,
 * directly or through create, is queried on each injectMembers call, and the result is written
 * into the activity's field.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryBigFilesMembersInjector implements MembersInjector<CategoryBigFilesActivity> {
  private final Provider<PresenterProvider<CategoryBigFilesPresenter>> presenterProvider;

  public CategoryBigFilesMembersInjector(Provider<PresenterProvider<CategoryBigFilesPresenter>> presenterProvider) {
    // Checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CategoryBigFilesActivity> create(
      Provider<PresenterProvider<CategoryBigFilesPresenter>> presenterProvider) {
    return new CategoryBigFilesMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategoryBigFilesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct field write works because the field is not private and this class shares the
    // activity's package.
    instance.presenterProvider = presenterProvider.get();
  }
}
