/*
 * Injects the presenter provider into a CategoryPicsActivity by reading the stored Provider each
 * time injectMembers is called and assigning the result to the activity's field; the static create
 * factory only wraps the constructor.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.presenter.CategoryPicsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryPicsMembersInjector implements MembersInjector<CategoryPicsActivity> {
  private final Provider<PresenterProvider<CategoryPicsPresenter>> presenterProvider;

  public CategoryPicsMembersInjector(Provider<PresenterProvider<CategoryPicsPresenter>> presenterProvider) {
    // Evaluated only with assertions enabled; otherwise a null Provider is stored unchecked.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CategoryPicsActivity> create(
      Provider<PresenterProvider<CategoryPicsPresenter>> presenterProvider) {
    return new CategoryPicsMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategoryPicsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A plain assignment, so it replaces any earlier value.
    instance.presenterProvider = presenterProvider.get();
  }
}
