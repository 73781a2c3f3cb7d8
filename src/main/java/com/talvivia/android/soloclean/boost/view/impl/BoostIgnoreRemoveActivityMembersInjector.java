/*
 * Sets the single injectable presenterProvider field of BoostIgnoreRemoveActivity from a provider
 * given at construction. A component creates it once and calls injectMembers for each activity.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import com.talvivia.android.soloclean.boost.presenter.IgnoreRemovePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoostIgnoreRemoveActivityMembersInjector
    implements MembersInjector<BoostIgnoreRemoveActivity> {
  /**
   * Supplies the whole PresenterProvider for the activity's presenterProvider field, not a
   * presenter.
   */
  private final Provider<PresenterProvider<IgnoreRemovePresenter>> presenterProvider;

  public BoostIgnoreRemoveActivityMembersInjector(
      Provider<PresenterProvider<IgnoreRemovePresenter>> presenterProvider) {
    // Checked only with assertions enabled; a null provider otherwise fails at the first
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BoostIgnoreRemoveActivity> create(
      Provider<PresenterProvider<IgnoreRemovePresenter>> presenterProvider) {
    return new BoostIgnoreRemoveActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BoostIgnoreRemoveActivity instance) {
    if (instance == null) {
      // Thrown before the provider is asked, so get never runs for a null activity.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider.get();
  }
}
