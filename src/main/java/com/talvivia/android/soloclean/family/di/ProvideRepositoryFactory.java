/*
 * Adapts FamilyModule.provideFamilyRepository to Dagger's Factory interface. Each get() calls the
 * module again, so nothing is cached.
 */
package com.talvivia.android.soloclean.family.di;

import com.talvivia.android.soloclean.family.data.FamilyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory implements Factory<FamilyRepository> {
    private final FamilyModule module;

    public ProvideRepositoryFactory(FamilyModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FamilyRepository get() {
        return getRepository();
    }

    public FamilyRepository getRepository() {
        // If the module returns null, checkNotNull throws rather than passing null on to the
        // presenter factory.
        return Preconditions.checkNotNull(module.provideFamilyRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }


    public static Factory<FamilyRepository> create(FamilyModule module) {
        return new ProvideRepositoryFactory(module);
    }
}
