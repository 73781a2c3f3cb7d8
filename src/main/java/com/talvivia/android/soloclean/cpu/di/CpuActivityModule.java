/*
 * Dagger module that supplies the CPU temperature screen with a PresenterProvider whose create
 * builds a CpuTempPresenterImpl.
 */
package com.talvivia.android.soloclean.cpu.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.cpu.presenter.CpuTempPresenter;
import com.talvivia.android.soloclean.cpu.presenter.impl.CpuTempPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class CpuActivityModule {

    /**
     * Carries no scope annotation, so Dagger calls this again on each request and every injection
     * receives its own provider object.
     */
    @Provides
    public PresenterProvider<CpuTempPresenter> providePresenter() {
        // Each create call makes a new presenter.
        return new PresenterProvider<CpuTempPresenter>() {
            @Override
            public CpuTempPresenter create() {
                return new CpuTempPresenterImpl();
            }
        };
    }
}
