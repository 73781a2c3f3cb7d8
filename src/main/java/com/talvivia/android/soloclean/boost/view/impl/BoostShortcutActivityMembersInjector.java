/*
 * Fills the injected fields of BoostShortcutActivity from two providers fixed at construction. A
 * component calls create once, then injectMembers per activity instance, with one get per provider
 * per call.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import com.talvivia.android.soloclean.boost.presenter.BoostShortcutPresenter;
import com.talvivia.android.soloclean.boost.transition.TransitionAnimator;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets animHelper and then presenterProvider on BoostShortcutActivity, so neither field can be private.
 */
public final class BoostShortcutActivityMembersInjector implements MembersInjector<BoostShortcutActivity> {
  /**
   * Supplies the TransitionAnimator that updateBackground uses for pulse and transition effects.
   */
  private final Provider<TransitionAnimator> animHelperProvider;

  private final Provider<PresenterProvider<BoostShortcutPresenter>> presenterProvider;

  public BoostShortcutActivityMembersInjector(
      Provider<TransitionAnimator> animHelperProvider,
      Provider<PresenterProvider<BoostShortcutPresenter>> presenterProvider) {
    // These asserts only run with assertions enabled; a null provider otherwise fails at the first
    // get.
    assert animHelperProvider != null;
    this.animHelperProvider = animHelperProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BoostShortcutActivity> create(
      Provider<TransitionAnimator> animHelperProvider,
      Provider<PresenterProvider<BoostShortcutPresenter>> presenterProvider) {
    return new BoostShortcutActivityMembersInjector(animHelperProvider, presenterProvider);
  }

  @Override
  public void injectMembers(BoostShortcutActivity instance) {
    // A null activity is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If this get throws, presenterProvider stays unset.
    instance.animHelper = animHelperProvider.get();
    instance.presenterProvider = presenterProvider.get();
  }
}
