package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Tracker;
import com.talvivia.android.soloclean.main.contract.impl.TrackerImpl;
import com.talvivia.android.soloclean.main.presenter.MainPresenter;
import com.talvivia.android.soloclean.main.presenter.impl.MainPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class MainModule {

    /**
     * A new TrackerImpl is made on every call.
     */
    @Provides
    public Tracker provideTracker() {
        return new TrackerImpl();
    }

    /**
     * The returned provider is raw, so create() is typed as BasePresenter. Each call builds
     * a new MainPresenterImpl around the one Tracker captured here.
     */
    @Provides
    public PresenterProvider<MainPresenter> provideWrapper(final Tracker tracker) {
        return new PresenterProvider() {
            @Override
            public BasePresenter create() {
                return createPresenter();
            }

            public MainPresenter createPresenter() {
                return new MainPresenterImpl(tracker);
            }
        };
    }
}
