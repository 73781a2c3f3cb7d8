/*
 * Writes a PresenterProvider into FamilyActivity's injected field. It takes the provider from the
 * Provider chain given at creation, which FamilyComponentImpl builds. Each injection calls get()
 * again, so each call stores a new PresenterProvider.
 */
package com.talvivia.android.soloclean.family.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.family.presenter.FamilyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyActivityMembersInjector implements MembersInjector<FamilyActivity> {
  private final Provider<PresenterProvider<FamilyPresenter>> presenterProvider;

  public FamilyActivityMembersInjector(Provider<PresenterProvider<FamilyPresenter>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FamilyActivity instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<FamilyActivity> create(Provider<PresenterProvider<FamilyPresenter>> presenterProvider) {
    return new FamilyActivityMembersInjector(presenterProvider);
  }

  public void injectPresenter(FamilyActivity instance) {
    // Rejects null explicitly, so the failure names the cause rather than surfacing as a bare
    // field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = this.presenterProvider.get();
  }
}
