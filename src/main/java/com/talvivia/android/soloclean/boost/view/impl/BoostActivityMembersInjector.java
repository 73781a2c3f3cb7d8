/*
 * Fills BoostActivity's injectable fields from three providers fixed at construction. A component
 * calls create (or the constructor) once and then injectMembers for each activity instance.
 * Whether each get returns a shared or a fresh object is up to the provider, not to this class.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import com.talvivia.android.soloclean.boost.presenter.BoostPresenter;
import com.talvivia.android.soloclean.boost.transition.TransitionAnimator;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BoostActivity's presenterProvider, transitionAnimator and animationHelper fields. Every injectMembers call asks each
 * provider for a value once.
 */
public final class BoostActivityMembersInjector implements MembersInjector<BoostActivity> {
  private final Provider<PresenterProvider<BoostPresenter>> activityPresenterProvider;

  /**
   * This provider supplies the TransitionAnimator that injectMembers writes into the activity's
   * transitionAnimator field.
   */
  private final Provider<TransitionAnimator> animHelperProvider;

  private final Provider<AnimationHelper> animationHelperProvider;

  public BoostActivityMembersInjector(
      Provider<PresenterProvider<BoostPresenter>> activityPresenterProvider,
      Provider<TransitionAnimator> animHelperProvider,
      Provider<AnimationHelper> animationHelperProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and only fails, with a NullPointerException, when injectMembers calls get on it.
    assert activityPresenterProvider != null;
    this.activityPresenterProvider = activityPresenterProvider;
    assert animHelperProvider != null;
    this.animHelperProvider = animHelperProvider;
    assert animationHelperProvider != null;
    this.animationHelperProvider = animationHelperProvider;
  }

  public static MembersInjector<BoostActivity> create(
      Provider<PresenterProvider<BoostPresenter>> activityPresenterProvider,
      Provider<TransitionAnimator> animHelperProvider,
      Provider<AnimationHelper> animationHelperProvider) {
    return new BoostActivityMembersInjector(
        activityPresenterProvider, animHelperProvider, animationHelperProvider);
  }

  @Override
  public void injectMembers(BoostActivity instance) {
    // A null activity is rejected before any provider is asked, so no get call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if a provider throws, the fields after it keep their
    // earlier values.
    instance.presenterProvider = activityPresenterProvider.get();
    instance.transitionAnimator = animHelperProvider.get();
    instance.animationHelper = animationHelperProvider.get();
  }
}
