/*
 * Supplies PresenterProvider<MainPresenter> instances for injection. Each one comes from
 * MainModule wrapping a Tracker drawn from the given Tracker provider, and a null wrapper is
 * rejected.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Tracker;
import com.talvivia.android.soloclean.main.presenter.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every get() first pulls a new Tracker from trackerProvider and then wraps it. One get() here
 * therefore also builds one Tracker.
 */
public final class MainWrapperFactory implements Factory {
  private final MainModule module;

  private final Provider<Tracker> trackerProvider;

  @Override
  public PresenterProvider<MainPresenter> get() {
    return createWrapper();
  }

  public MainWrapperFactory(MainModule module, Provider<Tracker> trackerProvider) {
    // Both asserts run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public PresenterProvider<MainPresenter> createWrapper() {
    // The Tracker is fetched before provideWrapper runs; a null wrapper becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWrapper(trackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PresenterProvider<MainPresenter>> create(
      MainModule module, Provider<Tracker> trackerProvider) {
    return new MainWrapperFactory(module, trackerProvider);
  }
}
