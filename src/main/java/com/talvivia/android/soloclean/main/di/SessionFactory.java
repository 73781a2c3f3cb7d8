/*
 * Dagger factory for Session. Each get call asks SplashModule.provideSession for a value and
 * throws a NullPointerException with a fixed message if that value is null.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.main.contract.Session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionFactory implements Factory<Session> {
    private final SplashModule module;

    public SessionFactory(SplashModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Session get() {
        return provideSession();
    }

    public Session provideSession() {
        return Preconditions.checkNotNull(module.provideSession(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Session> create(SplashModule module) {
        return new SessionFactory(module);
    }
}
