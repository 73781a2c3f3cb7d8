/*
 * Sets the single injectable presenterProvider field of BoostIgnoreAddActivity from a provider
 * given at construction. A component creates it once and calls injectMembers for each activity.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import com.talvivia.android.soloclean.boost.presenter.IgnoreAddPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoostIgnoreAddActivityMembersInjector
    implements MembersInjector<BoostIgnoreAddActivity> {
  /**
   * Named after the activity field it fills; it supplies that field's whole PresenterProvider, not
   * a presenter.
   */
  private final Provider<PresenterProvider<IgnoreAddPresenter>> presenterProvider;

  public BoostIgnoreAddActivityMembersInjector(
      Provider<PresenterProvider<IgnoreAddPresenter>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BoostIgnoreAddActivity> create(
      Provider<PresenterProvider<IgnoreAddPresenter>> presenterProvider) {
    return new BoostIgnoreAddActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BoostIgnoreAddActivity instance) {
    // A null activity throws before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get per call, so each activity gets whatever the provider hands out at that moment.
    instance.presenterProvider = presenterProvider.get();
  }
}
