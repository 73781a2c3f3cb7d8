/*
 * Sets ScanActivity's presenterFactory field from a Dagger provider stored at construction. Each
 * injectMembers call rejects a null activity with a NullPointerException and then assigns the
 * provider's current value.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import com.talvivia.android.soloclean.clean.presenter.ScanPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanActivityMembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<PresenterProvider<ScanPresenter>> presenterProvider;

  public ScanActivityMembersInjector(Provider<PresenterProvider<ScanPresenter>> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScanActivity> create(Provider<PresenterProvider<ScanPresenter>> presenterProvider) {
    return new ScanActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterFactory = presenterProvider.get();
  }

}
