/*
 * Supplies Logger instances for injection by calling PolicyModule.provideLogger on each get and
 * rejecting a null result. That module method builds a new LoggerImpl per call, so every get
 * returns a new logger.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.main.contract.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory {
  private final PolicyModule module;

  @Override
  public Logger get() {
    return provideLogger();
  }

  public LoggerFactory(PolicyModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public Logger provideLogger() {
    // A null from provideLogger becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Logger> create(PolicyModule module) {
    return new LoggerFactory(module);
  }
}
