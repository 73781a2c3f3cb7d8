/*
 * Supplies PresenterProvider<LoggerPresenter> instances for injection. Each one comes from
 * PolicyModule wrapping a Logger drawn from the given Logger provider, and a null wrapper is
 * rejected.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Logger;
import com.talvivia.android.soloclean.main.presenter.LoggerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes a new Logger from loggerProvider and wraps it. One get() here also builds
 * one Logger.
 */
public final class PolicyWrapperFactory implements Factory {
  private final PolicyModule module;

  private final Provider<Logger> loggerProvider;

  @Override
  public PresenterProvider<LoggerPresenter> get() {
    return createWrapper();
  }

  public PolicyWrapperFactory(PolicyModule module, Provider<Logger> loggerProvider) {
    // Both asserts run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public PresenterProvider<LoggerPresenter> createWrapper() {
    // The Logger is fetched before provideWrapper runs; a null wrapper becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWrapper(loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PresenterProvider<LoggerPresenter>> create(
      PolicyModule module, Provider<Logger> loggerProvider) {
    return new PolicyWrapperFactory(module, loggerProvider);
  }
}
