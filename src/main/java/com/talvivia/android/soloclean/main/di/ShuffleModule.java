package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.AdLoader;
import com.talvivia.android.soloclean.main.contract.impl.AdLoaderImpl;
import com.talvivia.android.soloclean.main.presenter.BoostPresenter;
import com.talvivia.android.soloclean.main.presenter.impl.BoostPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ShuffleModule {

    /**
     * A new AdLoaderImpl is made on every call.
     */
    @Provides
    public AdLoader provideAdLoader() {
        return new AdLoaderImpl();
    }

    /**
     * The returned provider is raw, so create() is typed as BasePresenter. Each call builds
     * a new BoostPresenterImpl that shares the captured AdLoader.
     */
    @Provides
    public PresenterProvider<BoostPresenter> provideWrapper(final AdLoader adLoader) {
        return new PresenterProvider() {
            @Override
            public BasePresenter create() {
                return createPresenter();
            }

            public BoostPresenter createPresenter() {
                return new BoostPresenterImpl(adLoader);
            }
        };
    }
}
