/*
 * Supplies the ignore-add presenter factory: each create call on the returned PresenterProvider
 * builds a new IgnoreAddPresenterImpl, and the module keeps no state of its own.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.IgnoreAddPresenter;
import com.talvivia.android.soloclean.boost.presenter.impl.IgnoreAddPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Module of BoostIgnoreAddActivity.
 */
@Module
public final class IgnoreAddModule {
    @Provides
    public PresenterProvider<IgnoreAddPresenter> providePresenter() {
        // A separate factory object is made on every providePresenter call.
        return new PresenterProvider<IgnoreAddPresenter>() {
            @Override
            public IgnoreAddPresenter create() {
                return new IgnoreAddPresenterImpl();
            }
        };
    }
}
