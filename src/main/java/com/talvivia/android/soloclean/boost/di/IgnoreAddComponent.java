/*
 * Wires the ignore-add activity. Builder takes an IgnoreAddModule and an AppComponent. build uses
 * a new module if none was given and throws if the AppComponent is missing. initialize then makes
 * a provider that reads the Builder's module and gives it to the activity's members injector.
 * inject hands an activity to that injector, so a component is only usable after build.
 */
package com.talvivia.android.soloclean.boost.di;

import com.talvivia.android.soloclean.boost.presenter.IgnoreAddPresenter;
import com.talvivia.android.soloclean.boost.view.impl.BoostIgnoreAddActivity;
import com.talvivia.android.soloclean.boost.view.impl.BoostIgnoreAddActivityMembersInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in place of the generated component: connects the module's presenter provider
 * to the BoostIgnoreAddActivity members injector.
 */
public final class IgnoreAddComponent {
    /**
     * Its get reads builder.module on each call rather than keeping one factory, so every call
     * yields a new PresenterProvider.
     */
    private Provider<PresenterProvider<IgnoreAddPresenter>> presenterProvider;
    private MembersInjector<BoostIgnoreAddActivity> membersInjector;

    private IgnoreAddComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.presenterProvider = new Provider<PresenterProvider<IgnoreAddPresenter>>() {
            @Override
            public PresenterProvider<IgnoreAddPresenter> get() {
                // build has put a module in place before construction, so builder.module is not
                // null when this runs.
                return builder.module.providePresenter();
            }
        };
        // Unlike the shortcut component, this injector takes only the presenter provider.
        this.membersInjector = BoostIgnoreAddActivityMembersInjector.create(presenterProvider);
    }

    public void inject(BoostIgnoreAddActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private IgnoreAddModule module;

        private AppComponent appComponent;

        private Builder() {}

        /**
         * An unset module falls back to a new one; the AppComponent must be set.
         */
        public IgnoreAddComponent build() {
            if (module == null) {
                this.module = new IgnoreAddModule();
            }
            if (appComponent == null) {
                // The AppComponent is required even though this class reads it nowhere else.
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new IgnoreAddComponent(this);
        }

        public Builder ignoreAddModule(IgnoreAddModule module) {
            // checkNotNull rejects null; omitting the call is how the default module is chosen in
            // build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
