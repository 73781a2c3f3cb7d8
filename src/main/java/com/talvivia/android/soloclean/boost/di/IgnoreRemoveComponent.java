/*
 * Wires the ignore-remove activity. Builder must receive both an IgnoreRemoveModule and an
 * AppComponent, because build throws for either one missing and has no default module. initialize
 * creates a provider that reads the Builder's module on each get and gives it to the activity's
 * members injector. inject then passes the activity to that injector.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.IgnoreRemovePresenter;
import com.talvivia.android.soloclean.boost.view.impl.BoostIgnoreRemoveActivity;
import com.talvivia.android.soloclean.boost.view.impl.BoostIgnoreRemoveActivityMembersInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in place of the generated component: connects the module's presenter provider
 * to the BoostIgnoreRemoveActivity members injector.
 */
public final class IgnoreRemoveComponent {
    /**
     * Each get asks the module for a new factory, and the module's context is read when that
     * happens.
     */
    private Provider<PresenterProvider<IgnoreRemovePresenter>> presenterProvider;
    private MembersInjector<BoostIgnoreRemoveActivity> membersInjector;

    private IgnoreRemoveComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The provider keeps a reference to the Builder, so the module set before build is the one
        // it uses.
        this.presenterProvider = new Provider<PresenterProvider<IgnoreRemovePresenter>>() {
            @Override
            public PresenterProvider<IgnoreRemovePresenter> get() {
                return builder.module.providePresenter();
            }
        };
        // Only the presenter provider is passed; this injector has no other dependency here.
        this.membersInjector = BoostIgnoreRemoveActivityMembersInjector.create(presenterProvider);
    }

    public void inject(BoostIgnoreRemoveActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private IgnoreRemoveModule module;

        private AppComponent appComponent;

        private Builder() {}

        /**
         * The module (it needs the activity) and the AppComponent must be set.
         */
        public IgnoreRemoveComponent build() {
            if (module == null) {
                // No fallback is possible because IgnoreRemoveModule has only a constructor that
                // takes a Context.
                throw new IllegalStateException(IgnoreRemoveModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new IgnoreRemoveComponent(this);
        }

        public Builder ignoreRemoveModule(IgnoreRemoveModule module) {
            // checkNotNull throws on null, so build can only fail on a module that was never set.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * A null AppComponent is rejected at once; an unset one is rejected in build.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
