/*
 * Dagger members injector for PolicyActivity: injectMembers delegates to injectPresenter, which
 * writes one PresenterProvider of LoggerPresenter from the stored provider into the activity's
 * presenterFactory field.
 */
package com.talvivia.android.soloclean.main.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.presenter.LoggerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PolicyActivityMembersInjector implements MembersInjector<PolicyActivity> {
  private final Provider<PresenterProvider<LoggerPresenter>> presenterProvider;

  public PolicyActivityMembersInjector(Provider<PresenterProvider<LoggerPresenter>> presenterProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails at the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PolicyActivity instance) {
    // Delegating keeps the null check in one place, so injectMembers and a direct injectPresenter
    // call behave the same.
    injectPresenter(instance);
  }

  public static MembersInjector<PolicyActivity> create(Provider<PresenterProvider<LoggerPresenter>> presenterProvider) {
    return new PolicyActivityMembersInjector(presenterProvider);
  }

  /**
   * Writes the package-private field directly. A null instance throws NullPointerException. Each
   * call pulls a fresh PresenterProvider.
   */
  public void injectPresenter(PolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the same activity twice replaces the field with whatever the provider returns on
    // the second get.
    instance.presenterFactory = this.presenterProvider.get();
  }
}
