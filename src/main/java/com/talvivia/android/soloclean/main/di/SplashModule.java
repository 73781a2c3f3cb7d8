package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Session;
import com.talvivia.android.soloclean.main.contract.impl.SessionImpl;
import com.talvivia.android.soloclean.main.presenter.SessionPresenter;
import com.talvivia.android.soloclean.main.presenter.impl.SessionPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class SplashModule {

    /**
     * A new SessionImpl is made on every call.
     */
    @Provides
    public Session provideSession() {
        return new SessionImpl();
    }

    /**
     * The returned provider is raw, so create() is typed as BasePresenter. Each call creates
     * a new SessionPresenterImpl around the one Session captured here.
     */
    @Provides
    public PresenterProvider<SessionPresenter> provideWrapper(final Session session) {
        return new PresenterProvider() {
            @Override
            public BasePresenter create() {
                return createPresenter();
            }

            public SessionPresenter createPresenter() {
                return new SessionPresenterImpl(session);
            }
        };
    }
}
