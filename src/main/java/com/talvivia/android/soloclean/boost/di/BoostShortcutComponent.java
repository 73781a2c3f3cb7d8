/*
 * Wires the one-tap boost activity. Builder collects a BoostShortcutModule and an AppComponent.
 * build fills in a default module, rejects a missing AppComponent and constructs the component.
 * initialize builds a provider that asks the module for a presenter factory, and a members
 * injector that also gets a TransitionAnimatorFactory. inject then passes an activity to that
 * injector, so build must come before inject. The AppComponent is checked but not otherwise read
 * in this class.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.BoostShortcutPresenter;
import com.talvivia.android.soloclean.boost.transition.TransitionAnimatorFactory;
import com.talvivia.android.soloclean.boost.view.impl.BoostShortcutActivity;
import com.talvivia.android.soloclean.boost.view.impl.BoostShortcutActivityMembersInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in place of the generated component: connects the module's presenter provider
 * to the BoostShortcutActivity members injector.
 */
public final class BoostShortcutComponent {
    /**
     * Set once in initialize. It is handed to the members injector, which pulls presenter
     * factories from it.
     */
    private Provider<PresenterProvider<BoostShortcutPresenter>> presenterProvider;
    private MembersInjector<BoostShortcutActivity> membersInjector;

    private BoostShortcutComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // get reads builder.module each time, so the provider stays tied to the Builder that made
        // this component and sees the module that build chose.
        this.presenterProvider = new Provider<PresenterProvider<BoostShortcutPresenter>>() {
            @Override
            public PresenterProvider<BoostShortcutPresenter> get() {
                // The module is non-null here because build replaces a missing one before the
                // constructor runs, and each call returns a fresh PresenterProvider.
                return builder.module.providePresenter();
            }
        };
        // The injector receives both dependencies now, but presenter factories are made only when
        // it calls presenterProvider.get.
        this.membersInjector = BoostShortcutActivityMembersInjector.create(
                TransitionAnimatorFactory.create(), presenterProvider);
    }

    public void inject(BoostShortcutActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private BoostShortcutModule module;

        private AppComponent appComponent;

        private Builder() {}

        /**
         * An unset module falls back to a new one; the AppComponent must be set.
         */
        public BoostShortcutComponent build() {
            if (module == null) {
                this.module = new BoostShortcutModule();
            }
            if (appComponent == null) {
                // Failing here stops construction, so initialize never runs with a missing
                // AppComponent.
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new BoostShortcutComponent(this);
        }

        public Builder boostShortcutModule(BoostShortcutModule module) {
            // checkNotNull throws on null, so a module can't be cleared here; to get the default
            // module, leave it unset.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
