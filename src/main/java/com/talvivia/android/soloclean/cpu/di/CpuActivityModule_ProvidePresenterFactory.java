/*
 * Dagger factory that hands out the module's PresenterProvider for CpuTempPresenter;
 * DaggerCpuComponent makes one through create and passes it to the CpuTempActivity members
 * injector.
 */
package com.talvivia.android.soloclean.cpu.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.cpu.presenter.CpuTempPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks the module for a new PresenterProvider.
 */
public final class CpuActivityModule_ProvidePresenterFactory implements Factory<PresenterProvider<CpuTempPresenter>> {
    private final CpuActivityModule module;

    public CpuActivityModule_ProvidePresenterFactory(CpuActivityModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module is kept and
        // fails with a NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public PresenterProvider<CpuTempPresenter> get() {
        // A null from the module is turned into a NullPointerException carrying this message
        // instead of reaching the activity.
        return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PresenterProvider<CpuTempPresenter>> create(CpuActivityModule module) {
        return new CpuActivityModule_ProvidePresenterFactory(module);
    }
}
