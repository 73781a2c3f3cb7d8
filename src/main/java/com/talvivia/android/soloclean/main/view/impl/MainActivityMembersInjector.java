/*
 * Dagger members injector for MainActivity. create stores two providers, and each injectMembers
 * call pulls one value from each and writes it into the activity's presenterProvider and
 * animationHelper fields. The fields are assigned directly, so they must be visible from this
 * package.
 */
package com.talvivia.android.soloclean.main.view.impl;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.utils.AnimationHelper;
import com.talvivia.android.soloclean.main.presenter.MainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PresenterProvider<MainPresenter>> presenterProvider;

  private final Provider<AnimationHelper> animationHelperProvider;

  public MainActivityMembersInjector(Provider<PresenterProvider<MainPresenter>> presenterProvider,
      Provider<AnimationHelper> animationHelperProvider) {
    // The asserts only run when assertions are enabled; otherwise a null provider is kept and
    // fails later inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert animationHelperProvider != null;
    this.animationHelperProvider = animationHelperProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The explicit check gives a message naming the cause instead of a bare NullPointerException
    // on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is set first; if that get throws, animationHelper is left unset.
    instance.presenterProvider = presenterProvider.get();
    instance.animationHelper = animationHelperProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      Provider<PresenterProvider<MainPresenter>> presenterProvider,
      Provider<AnimationHelper> animationHelperProvider) {
    return new MainActivityMembersInjector(presenterProvider, animationHelperProvider);
  }
}
