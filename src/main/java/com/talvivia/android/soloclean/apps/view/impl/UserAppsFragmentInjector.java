/*
 * Dagger members injector that gives a UserAppsFragment its presenterFactory field. The value
 * comes from a Provider of presenter providers handed to the constructor or to create.
 * injectMembers asks that Provider for a value on each call and assigns it.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import com.talvivia.android.soloclean.apps.presenter.UserAppsPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserAppsFragmentInjector implements MembersInjector<UserAppsFragment> {
  private final Provider<PresenterProvider<UserAppsPresenter>> presenterProvider;

  public UserAppsFragmentInjector(Provider<PresenterProvider<UserAppsPresenter>> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserAppsFragment> create(Provider<PresenterProvider<UserAppsPresenter>> presenterProvider) {  
      return new UserAppsFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserAppsFragment instance) {  
    // A null fragment is rejected before the Provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterFactory = presenterProvider.get();
  }
}
