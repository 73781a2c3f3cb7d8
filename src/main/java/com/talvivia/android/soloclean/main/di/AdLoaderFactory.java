/*
 * Supplies AdLoader instances for injection by calling ShuffleModule.provideAdLoader on each get
 * and rejecting a null result. That module method builds a new AdLoaderImpl per call, so every get
 * returns a new loader.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.main.contract.AdLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdLoaderFactory implements Factory {
  private final ShuffleModule module;

  @Override
  public AdLoader get() {
    return provideAdLoader();
  }

  public AdLoaderFactory(ShuffleModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public AdLoader provideAdLoader() {
    // A null from provideAdLoader is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideAdLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdLoader> create(ShuffleModule module) {
    return new AdLoaderFactory(module);
  }
}
