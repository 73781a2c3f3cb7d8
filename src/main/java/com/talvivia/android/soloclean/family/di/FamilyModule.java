/*
 * Declares the family screen's bindings. A repository is created fresh on each call, and a
 * PresenterProvider wraps whichever repository instance it receives.
 */
package com.talvivia.android.soloclean.family.di;

import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.family.data.FamilyRepository;
import com.talvivia.android.soloclean.family.data.impl.FamilyRepositoryImpl;
import com.talvivia.android.soloclean.family.presenter.FamilyPresenter;
import com.talvivia.android.soloclean.family.presenter.impl.FamilyPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class FamilyModule {
    /**
     * No scope annotation is present, so every request gets a new FamilyRepositoryImpl.
     */
    @Provides
    public FamilyRepository provideFamilyRepository() {
        return new FamilyRepositoryImpl();
    }

    @Provides
    public PresenterProvider<FamilyPresenter> providePresenter(final FamilyRepository repository){
        // Builds the presenter lazily. Each create call makes a new FamilyPresenterImpl
        // over the one repository captured here.
        return new PresenterProvider<FamilyPresenter>() {
            @Override
            public FamilyPresenter create() {
                return new FamilyPresenterImpl(repository);
            }
        };
    }
}
