/*
 * Dagger members injector for ShuffleActivity: injectMembers hands the activity to
 * injectPresenter, which fills its presenterFactory field with a PresenterProvider of
 * BoostPresenter taken from the stored provider.
 */
package com.talvivia.android.soloclean.main.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.presenter.BoostPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShuffleActivityMembersInjector implements MembersInjector<ShuffleActivity> {
  private final Provider<PresenterProvider<BoostPresenter>> presenterProvider;

  public ShuffleActivityMembersInjector(Provider<PresenterProvider<BoostPresenter>> presenterProvider) {
    // Checked only when assertions are enabled; with them off a null provider is stored and fails
    // when first injecting.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ShuffleActivity instance) {
    // Both entry points share injectPresenter, so the null check and the field write happen in
    // exactly one place.
    injectPresenter(instance);
  }

  public static MembersInjector<ShuffleActivity> create(Provider<PresenterProvider<BoostPresenter>> presenterProvider) {
    return new ShuffleActivityMembersInjector(presenterProvider);
  }

  /**
   * Writes the package-private field directly. A null instance throws NullPointerException. Each
   * call pulls a fresh PresenterProvider.
   */
  public void injectPresenter(ShuffleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A repeated injection overwrites the field with the provider's next result rather than
    // keeping the first one.
    instance.presenterFactory = this.presenterProvider.get();
  }
}
