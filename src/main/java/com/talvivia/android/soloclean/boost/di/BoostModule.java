/*
 * Supplies the boost screen's presenter factory: the returned PresenterProvider builds a new
 * BoostPresenterImpl on each create call, so the module itself keeps no presenter instance.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.BoostPresenter;
import com.talvivia.android.soloclean.boost.presenter.impl.BoostPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Module of BoostActivity.
 */
@Module
public final class BoostModule {
    @Provides
    public PresenterProvider<BoostPresenter> providePresenter() {
        return new PresenterProvider<BoostPresenter>() {
            @Override
            public BoostPresenter create() {
                return new BoostPresenterImpl();
            }
        };
    }
}
