/*
 * Adapts FamilyModule.providePresenter to Dagger's Factory interface. Each get() pulls a
 * repository from repositoryProvider and asks the module for a new PresenterProvider around it.
 * With an unscoped repository provider, every get() therefore wraps a new repository.
 */
package com.talvivia.android.soloclean.family.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.family.data.FamilyRepository;
import com.talvivia.android.soloclean.family.presenter.FamilyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePresenterFactory implements Factory<PresenterProvider<FamilyPresenter>> {
    private final FamilyModule module;

    private final Provider<FamilyRepository> repositoryProvider;

    public ProvidePresenterFactory(FamilyModule module, Provider<FamilyRepository> repositoryProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null argument fails
        // later, on the first get().
        assert module != null;
        this.module = module;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PresenterProvider<FamilyPresenter> get() {
        return getPresenter();
    }

    public PresenterProvider<FamilyPresenter> getPresenter() {
        // If the module returns null, checkNotNull throws with this message instead of letting
        // null reach the activity field.
        return Preconditions.checkNotNull(module.providePresenter(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * FamilyComponentImpl.initialize calls this once per component.
     */
    public static Factory<PresenterProvider<FamilyPresenter>> create(FamilyModule module, Provider<FamilyRepository> repositoryProvider) {
        return new ProvidePresenterFactory(module, repositoryProvider);
    }
}
