/*
 * Supplies Tracker instances for injection by calling MainModule.provideTracker on each get and
 * rejecting a null result. That module method builds a new TrackerImpl per call, so every get
 * returns a new tracker.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.main.contract.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerFactory implements Factory {
  private final MainModule module;

  @Override
  public Tracker get() {
    return provideTracker();
  }

  public TrackerFactory(MainModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public Tracker provideTracker() {
    // A null from provideTracker becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(MainModule module) {
    return new TrackerFactory(module);
  }
}
