/*
 * Dagger members injector for SplashActivity: injectMembers passes the activity to
 * injectPresenter, which sets its presenterFactory field to a PresenterProvider of
 * SessionPresenter obtained from the stored provider.
 */
package com.talvivia.android.soloclean.main.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.presenter.SessionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<PresenterProvider<SessionPresenter>> presenterProvider;

  public SplashActivityMembersInjector(Provider<PresenterProvider<SessionPresenter>> presenterProvider) {
    // The assert runs only with assertions enabled; otherwise a null provider surfaces later when
    // injecting.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Routing through injectPresenter gives injectMembers and direct callers the same null check
    // and field write.
    injectPresenter(instance);
  }

  public static MembersInjector<SplashActivity> create(Provider<PresenterProvider<SessionPresenter>> presenterProvider) {
    return new SplashActivityMembersInjector(presenterProvider);
  }

  /**
   * Writes the package-private field directly. A null instance throws NullPointerException. Each
   * call pulls a fresh PresenterProvider.
   */
  public void injectPresenter(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling this again on the same activity swaps in the provider's next result, replacing the
    // earlier value.
    instance.presenterFactory = this.presenterProvider.get();
  }
}
