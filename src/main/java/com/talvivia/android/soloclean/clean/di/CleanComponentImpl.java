/*
 * Implements CleanComponent by wiring one members injector per activity. The Builder collects a
 * CleanModule and an AppComponent, and build checks that both are set before it calls the
 * constructor. The constructor then creates the two injectors through initialize. Each injector
 * asks the module for a fresh PresenterProvider whenever it injects. The clean injector also
 * receives the provider from AnimationHelperFactory.
 */
package com.talvivia.android.soloclean.clean.di;

import com.talvivia.android.soloclean.clean.presenter.CleanPresenter;
import com.talvivia.android.soloclean.clean.presenter.ScanPresenter;
import com.talvivia.android.soloclean.clean.view.impl.CleanActivity;
import com.talvivia.android.soloclean.clean.view.impl.CleanActivityMembersInjector;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivityMembersInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.utils.AnimationHelperFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Connects the module's presenter providers to the ScanActivity and CleanActivity members
 * injectors.
 */
public final class CleanComponentImpl implements CleanComponent {
    /**
     * Both injectors are set once in initialize and never reassigned, so inject can run any number
     * of times after build.
     */
    private MembersInjector<ScanActivity> scanActivityMembersInjector;
    private MembersInjector<CleanActivity> cleanActivityMembersInjector;

    private CleanComponentImpl(Builder builder) {
        // Only the Builder's build method calls this private constructor, after its null checks.
        // The assert fires only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The anonymous providers capture the builder and read cleanModule on every get call
        // rather than once. Since the module's provides methods return a new object each time,
        // each injection gets a new PresenterProvider.
        Provider<PresenterProvider<ScanPresenter>> scanPresenterProvider =
                new Provider<PresenterProvider<ScanPresenter>>() {
                    @Override
                    public PresenterProvider<ScanPresenter> get() {
                        return builder.cleanModule.provideScanPresenter();
                    }
                };
        Provider<PresenterProvider<CleanPresenter>> cleanPresenterProvider =
                new Provider<PresenterProvider<CleanPresenter>>() {
                    @Override
                    public PresenterProvider<CleanPresenter> get() {
                        return builder.cleanModule.provideCleanPresenter();
                    }
                };
        this.scanActivityMembersInjector = ScanActivityMembersInjector.create(scanPresenterProvider);
        this.cleanActivityMembersInjector =
                CleanActivityMembersInjector.create(cleanPresenterProvider, AnimationHelperFactory.getProvider());
    }

    @Override
    public void inject(ScanActivity scanActivity) {
        scanActivityMembersInjector.injectMembers(scanActivity);
    }

    @Override
    public void inject(CleanActivity cleanActivity) {
        cleanActivityMembersInjector.injectMembers(cleanActivity);
    }

    /**
     * Both fields start null, and each setter rejects null through checkNotNull. Build then
     * rejects any field never set, so a built component always has both.
     */
    public static final class Builder {
        private CleanModule cleanModule;

        /**
         * Build only checks that this is present; initialize reads nothing from it.
         */
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Both the module (it holds the activity) and the app component must be set.
         */
        public CleanComponent build() {
            // The module check runs first. With only appComponent(...) set, or with neither set,
            // build throws IllegalStateException naming CleanModule.
            if (cleanModule == null) {
                throw new IllegalStateException(CleanModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CleanComponentImpl(this);
        }

        public Builder cleanModule(CleanModule cleanModule) {
            this.cleanModule = Preconditions.checkNotNull(cleanModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
