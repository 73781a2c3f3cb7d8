/*
 * Dagger factory for the presenter provider of SessionPresenter. Each get pulls a Session from
 * sessionProvider, passes it to SplashModule.provideWrapper and rejects a null result with a
 * NullPointerException.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Session;
import com.talvivia.android.soloclean.main.presenter.SessionPresenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionWrapperFactory implements Factory<PresenterProvider<SessionPresenter>> {
    private final SplashModule module;
    private final Provider<Session> sessionProvider;

    public SessionWrapperFactory(SplashModule module, Provider<Session> sessionProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null argument is
        // stored and shows up as a NullPointerException on the first get.
        assert module != null;
        this.module = module;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public PresenterProvider<SessionPresenter> get() {
        return provideWrapper();
    }

    public PresenterProvider<SessionPresenter> provideWrapper() {
        return Preconditions.checkNotNull(module.provideWrapper(sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PresenterProvider<SessionPresenter>> create(SplashModule module,
                                                                  Provider<Session> sessionProvider) {
        return new SessionWrapperFactory(module, sessionProvider);
    }
}
