/*
 * Supplies the one-tap boost presenter factory: each create call on the returned PresenterProvider
 * makes a new BoostShortcutPresenterImpl, and the module holds no state.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.BoostShortcutPresenter;
import com.talvivia.android.soloclean.boost.presenter.impl.BoostShortcutPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Module of BoostShortcutActivity.
 */
@Module
public final class BoostShortcutModule {
    @Provides
    public PresenterProvider<BoostShortcutPresenter> providePresenter() {
        // A new anonymous factory is returned on every call, so two calls never share a factory
        // object.
        return new PresenterProvider<BoostShortcutPresenter>() {
            @Override
            public BoostShortcutPresenter create() {
                return new BoostShortcutPresenterImpl();
            }
        };
    }
}
