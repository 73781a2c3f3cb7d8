/*
 * Builds the boost screen's injector: Builder gathers a BoostModule and an AppComponent, build
 * checks them, and initialize joins a presenter-provider Provider with the transition and
 * animation helper providers into the BoostActivity members injector. Calls go builder(), optional
 * setters, build(), then inject.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.BoostPresenter;
import com.talvivia.android.soloclean.boost.transition.TransitionAnimatorFactory;
import com.talvivia.android.soloclean.boost.view.impl.BoostActivity;
import com.talvivia.android.soloclean.boost.view.impl.BoostActivityMembersInjector;
import com.talvivia.android.soloclean.common.utils.AnimationHelperFactory;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in place of the generated component: connects the module's presenter provider
 * to the BoostActivity members injector.
 */
public final class BoostComponent {
    private Provider<PresenterProvider<BoostPresenter>> presenterProvider;
    private MembersInjector<BoostActivity> membersInjector;

    private BoostComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The Provider holds the builder and reads its module on each get, so every injection
        // calls providePresenter again.
        this.presenterProvider = new Provider<PresenterProvider<BoostPresenter>>() {
            @Override
            public PresenterProvider<BoostPresenter> get() {
                return builder.module.providePresenter();
            }
        };
        // The other two providers come from static factories and are fetched once, when the
        // component is built.
        this.membersInjector = BoostActivityMembersInjector.create(presenterProvider,
                TransitionAnimatorFactory.create(), AnimationHelperFactory.getProvider());
    }

    public void inject(BoostActivity activity) {
        // Each call runs the injector again, filling the activity's members anew from the three
        // providers.
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private BoostModule module;

        /**
         * build only checks that it is set; initialize does not read it.
         */
        private AppComponent appComponent;

        private Builder() {}

        /**
         * An unset module falls back to a new one; the AppComponent must be set.
         */
        public BoostComponent build() {
            if (module == null) {
                this.module = new BoostModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new BoostComponent(this);
        }

        public Builder boostModule(BoostModule module) {
            // Rejects null right away, so build's default module is used only when this setter is
            // never called.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
