/*
 * Implements FamilyComponent by wiring providers by hand. A repository factory over the module
 * feeds a presenter-provider factory, which feeds the members injector that writes into
 * FamilyActivity. Builder creates the component, requires an AppComponent and supplies a default
 * module. No provider caches its result, so each inject call builds a new FamilyRepositoryImpl and
 * a new PresenterProvider.
 */
package com.talvivia.android.soloclean.family.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.family.data.FamilyRepository;
import com.talvivia.android.soloclean.family.presenter.FamilyPresenter;
import com.talvivia.android.soloclean.family.view.impl.FamilyActivity;
import com.talvivia.android.soloclean.family.view.impl.FamilyActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FamilyComponentImpl implements FamilyComponent {
    private Provider<FamilyRepository> familyRepositoryProvider;
    private Provider<PresenterProvider<FamilyPresenter>> presenterProvider;
    private MembersInjector<FamilyActivity> membersInjector;

    private FamilyComponentImpl(Builder builder) {
        // The assert only runs when the JVM has assertions enabled, and build() never passes null
        // anyway.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order is required: the repository provider must exist before the presenter factory
     * captures it, and that factory must exist before the injector receives it.
     */
    private void initialize(final Builder builder) {
        this.familyRepositoryProvider =
                ProvideRepositoryFactory.create(builder.module);
        this.presenterProvider =
                ProvidePresenterFactory.create(builder.module, familyRepositoryProvider);
        this.membersInjector =
                FamilyActivityMembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(FamilyActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private FamilyModule module;

        /**
         * Required: build() throws IllegalStateException if it was never set.
         */
        private AppComponent baseComponent;

        private Builder() {}

        public FamilyComponent build() {
            // Without an explicit module, a default FamilyModule is created, so only baseComponent
            // is mandatory.
            if (module == null) {
                this.module = new FamilyModule();
            }
            if (baseComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new FamilyComponentImpl(this);
        }

        public Builder module(FamilyModule module) {
            // checkNotNull rejects null here with an exception, so a null module cannot slip
            // through to the default in build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder baseComponent(AppComponent appComponent) {
            this.baseComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
