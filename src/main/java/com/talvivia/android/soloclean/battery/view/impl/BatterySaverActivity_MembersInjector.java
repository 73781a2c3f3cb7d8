/*
 * Puts the activity's presenter provider in place through Dagger. The constructor or create keeps
 * the Provider. Each injectMembers call fetches a value from it and writes it into the activity's
 * field, and a null activity is rejected with a NullPointerException.
 */
package com.talvivia.android.soloclean.battery.view.impl;

import com.talvivia.android.soloclean.battery.presenter.BatteryPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatterySaverActivity_MembersInjector implements MembersInjector<BatterySaverActivity> {
  private final Provider<PresenterProvider<BatteryPresenter>> presenterProvider;

  public BatterySaverActivity_MembersInjector(Provider<PresenterProvider<BatteryPresenter>> presenterProvider) {  
    // This check runs only when Java assertions are on. Without it, a null provider fails later,
    // inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BatterySaverActivity> create(Provider<PresenterProvider<BatteryPresenter>> presenterProvider) {  
      return new BatterySaverActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BatterySaverActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether two activities share one PresenterProvider
    // depends on how the Provider is scoped.
    instance.presenterProvider = presenterProvider.get();
  }
}
