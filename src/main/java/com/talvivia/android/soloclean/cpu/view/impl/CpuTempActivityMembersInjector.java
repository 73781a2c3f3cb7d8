/*
 * Supplies a CpuTempActivity with its presenter loader: create wraps a Provider, and each
 * injectMembers call pulls one value from it and stores it in the activity's presenterProvider
 * field.
 */
package com.talvivia.android.soloclean.cpu.view.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.cpu.presenter.CpuTempPresenter;

public final class CpuTempActivityMembersInjector implements MembersInjector<CpuTempActivity> {
  private final Provider<PresenterProvider<CpuTempPresenter>> presenterProvider;

  public CpuTempActivityMembersInjector(
      Provider<PresenterProvider<CpuTempPresenter>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CpuTempActivity> create(
      Provider<PresenterProvider<CpuTempPresenter>> presenterProvider) {
    return new CpuTempActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CpuTempActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether activities share one PresenterProvider
    // depends on the Provider passed to create.
    instance.presenterProvider = presenterProvider.get();
  }
}
