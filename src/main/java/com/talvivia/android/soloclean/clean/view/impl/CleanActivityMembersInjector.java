/*
 * Sets the two injected fields of a CleanActivity from Dagger providers. The providers are stored
 * once at construction. Each injectMembers call asks them for a presenter provider and an
 * animation helper and assigns these to the activity's presenterProvider and textAnimator fields.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import com.talvivia.android.soloclean.clean.presenter.CleanPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CleanActivityMembersInjector implements MembersInjector<CleanActivity> {
  private final Provider<PresenterProvider<CleanPresenter>> presenterProvider;
  private final Provider<AnimationHelper> animationHelperProvider;

  public CleanActivityMembersInjector(Provider<PresenterProvider<CleanPresenter>> presenterProvider, Provider<AnimationHelper> animationHelperProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails only when injectMembers calls get on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert animationHelperProvider != null;
    this.animationHelperProvider = animationHelperProvider;
  }

  public static MembersInjector<CleanActivity> create(Provider<PresenterProvider<CleanPresenter>> presenterProvider, Provider<AnimationHelper> animationHelperProvider) {
    return new CleanActivityMembersInjector(presenterProvider, animationHelperProvider);
  }

  @Override
  public void injectMembers(CleanActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider.get();
    instance.textAnimator = animationHelperProvider.get();
  }

}
