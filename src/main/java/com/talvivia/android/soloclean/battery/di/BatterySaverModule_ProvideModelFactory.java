/*
 * Factory that calls BatterySaverModule.provideModel on every get, so no instance is cached. A
 * null result is turned into a NullPointerException with a message.
 */
package com.talvivia.android.soloclean.battery.di;

import com.talvivia.android.soloclean.battery.model.BatteryTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BatterySaverModule_ProvideModelFactory implements Factory<BatteryTask> {
    private final BatterySaverModule module;

    public BatterySaverModule_ProvideModelFactory(BatterySaverModule module) {
        // The assert runs only when assertions are enabled. Otherwise a null module fails in get
        // when provideModel is called on it.
        assert module != null;
        this.module = module;
    }

    @Override
    public BatteryTask get() {
        return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BatteryTask> create(BatterySaverModule module) {
        return new BatterySaverModule_ProvideModelFactory(module);
    }
}
