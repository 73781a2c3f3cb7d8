package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Logger;
import com.talvivia.android.soloclean.main.contract.impl.LoggerImpl;
import com.talvivia.android.soloclean.main.presenter.LoggerPresenter;
import com.talvivia.android.soloclean.main.presenter.impl.LoggerPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class PolicyModule {

    /**
     * A new LoggerImpl is made on every call.
     */
    @Provides
    public Logger provideLogger() {
        return new LoggerImpl();
    }

    /**
     * The returned provider is raw, so create() is typed as BasePresenter. Each call creates
     * a new LoggerPresenterImpl around the single Logger captured here.
     */
    @Provides
    public PresenterProvider<LoggerPresenter> provideWrapper(final Logger logger) {
        return new PresenterProvider() {
            @Override
            public BasePresenter create() {
                return createPresenter();
            }

            public LoggerPresenter createPresenter() {
                return new LoggerPresenterImpl(logger);
            }
        };
    }
}
