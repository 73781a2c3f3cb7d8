/*
 * Factory for the PresenterProvider binding. Each get asks modelProvider for a BatteryTask, hands
 * it to BatterySaverModule.providePresenter, and rejects a null result with a
 * NullPointerException.
 */
package com.talvivia.android.soloclean.battery.di;

import com.talvivia.android.soloclean.battery.model.BatteryTask;
import com.talvivia.android.soloclean.battery.presenter.BatteryPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BatterySaverModule_ProvidePresenterFactory implements Factory<PresenterProvider<BatteryPresenter>> {
    private final BatterySaverModule module;

    private final Provider<BatteryTask> modelProvider;

    public BatterySaverModule_ProvidePresenterFactory(
            BatterySaverModule module, Provider<BatteryTask> modelProvider) {
        assert module != null;
        this.module = module;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public PresenterProvider<BatteryPresenter> get() {
        // DaggerBatterySaverComponent wires modelProvider to
        // BatterySaverModule_ProvideModelFactory. There each get builds a new BatteryTask, so two
        // PresenterProviders from this factory do not share a model.
        return Preconditions.checkNotNull(
                module.providePresenter(modelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PresenterProvider<BatteryPresenter>> create(
            BatterySaverModule module, Provider<BatteryTask> modelProvider) {
        return new BatterySaverModule_ProvidePresenterFactory(module, modelProvider);
    }
}
