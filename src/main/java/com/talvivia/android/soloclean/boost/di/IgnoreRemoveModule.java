/*
 * Supplies the ignore-remove presenter factory. The module keeps the context it was given. Each
 * providePresenter call resolves that context's application context, and the returned factory
 * gives that to every IgnoreRemovePresenterImpl it creates.
 */
package com.talvivia.android.soloclean.boost.di;

import android.content.Context;

import com.talvivia.android.soloclean.boost.presenter.IgnoreRemovePresenter;
import com.talvivia.android.soloclean.boost.presenter.impl.IgnoreRemovePresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Module of BoostIgnoreRemoveActivity; the presenter reads app names and icons through the
 * context's package manager.
 */
@Module
public final class IgnoreRemoveModule {
    /**
     * Kept as passed in; only its application context reaches the presenter.
     */
    private final Context context;

    public IgnoreRemoveModule(Context context) {
        this.context = context;
    }

    @Provides
    public PresenterProvider<IgnoreRemovePresenter> providePresenter() {
        // The application context is taken when the factory is made, so the factory and the
        // presenters it creates don't hold this context itself.
        final Context appContext = context.getApplicationContext();
        return new PresenterProvider<IgnoreRemovePresenter>() {
            @Override
            public IgnoreRemovePresenter create() {
                return new IgnoreRemovePresenterImpl(appContext);
            }
        };
    }
}
