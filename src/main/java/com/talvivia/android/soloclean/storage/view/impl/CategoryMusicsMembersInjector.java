/*
 * Writes a Provider's value into CategoryMusicsActivity.presenterProvider. create is only a static
 * shorthand for the constructor, and the activity's field stays null until injectMembers has run.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryMusicsMembersInjector implements MembersInjector<CategoryMusicsActivity> {
  private final Provider<PresenterProvider<CategoryMusicsPresenter>> presenterProvider;

  public CategoryMusicsMembersInjector(Provider<PresenterProvider<CategoryMusicsPresenter>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CategoryMusicsActivity> create(
      Provider<PresenterProvider<CategoryMusicsPresenter>> presenterProvider) {
    return new CategoryMusicsMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategoryMusicsActivity instance) {
    // A null target is rejected before the Provider is consulted, so get is never called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs anew on each call; whether it hands back a shared instance depends on the Provider
    // passed in.
    instance.presenterProvider = presenterProvider.get();
  }
}
