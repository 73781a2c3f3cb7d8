/*
 * Fills CategoryVideosActivity.presenterProvider from a Provider held since construction.
 * injectMembers refuses a null activity with a NullPointerException and otherwise pulls one value
 * from the Provider per call.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.presenter.CategoryVideosPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryVideosMembersInjector implements MembersInjector<CategoryVideosActivity> {
  private final Provider<PresenterProvider<CategoryVideosPresenter>> presenterProvider;

  public CategoryVideosMembersInjector(Provider<PresenterProvider<CategoryVideosPresenter>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * The return type is the interface, so callers see only MembersInjector and not this class.
   */
  public static MembersInjector<CategoryVideosActivity> create(
      Provider<PresenterProvider<CategoryVideosPresenter>> presenterProvider) {
    return new CategoryVideosMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategoryVideosActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigning directly works because the field is package-visible and this class shares that
    // package.
    instance.presenterProvider = presenterProvider.get();
  }
}
