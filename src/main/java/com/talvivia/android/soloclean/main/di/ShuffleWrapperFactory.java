/*
 * Supplies PresenterProvider<BoostPresenter> instances for injection. Each one comes from
 * ShuffleModule wrapping an AdLoader drawn from the given AdLoader provider, and a null wrapper is
 * rejected.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.AdLoader;
import com.talvivia.android.soloclean.main.presenter.BoostPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every get() pulls a new AdLoader from adLoaderProvider before wrapping it. One get() here
 * therefore builds one AdLoader as well.
 */
public final class ShuffleWrapperFactory implements Factory {
  private final ShuffleModule module;

  private final Provider<AdLoader> adLoaderProvider;

  @Override
  public PresenterProvider<BoostPresenter> get() {
    return createWrapper();
  }

  public ShuffleWrapperFactory(ShuffleModule module, Provider<AdLoader> adLoaderProvider) {
    // Both asserts run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert adLoaderProvider != null;
    this.adLoaderProvider = adLoaderProvider;
  }

  public PresenterProvider<BoostPresenter> createWrapper() {
    // The AdLoader is fetched before provideWrapper runs; a null wrapper becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWrapper(adLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PresenterProvider<BoostPresenter>> create(
      ShuffleModule module, Provider<AdLoader> adLoaderProvider) {
    return new ShuffleWrapperFactory(module, adLoaderProvider);
  }
}
