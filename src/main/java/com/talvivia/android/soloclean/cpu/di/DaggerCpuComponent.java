/*
 * Dagger-built CpuComponent. The Builder collects the module and the required AppComponent, the
 * private constructor wires a factory chain once in initialize, and each inject call runs the
 * members injector on the given activity. initialize reads only the module from the Builder; the
 * AppComponent is checked for presence in build but not passed on.
 */
package com.talvivia.android.soloclean.cpu.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.cpu.presenter.CpuTempPresenter;
import com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivity;
import com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Connects the module's presenter factory to the CpuTempActivity members injector. An instance can
 * only be made through Builder.
 */
public final class DaggerCpuComponent implements CpuComponent {
    /**
     * Set once in initialize; each get goes back to the module, so every injection gets a new
     * PresenterProvider.
     */
    private Provider<PresenterProvider<CpuTempPresenter>> presenterProvider;
    private MembersInjector<CpuTempActivity> activityInjector;

    private DaggerCpuComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The factory must exist before the injector is created, because the injector keeps a
        // reference to it.
        this.presenterProvider = CpuActivityModule_ProvidePresenterFactory.create(builder.module);
        this.activityInjector = CpuTempActivityMembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(CpuTempActivity activity) {
        // Holds no per-activity state, so the same component can inject several activities or the
        // same one again.
        activityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private CpuActivityModule module;
        private AppComponent appComponent;

        private Builder() {}

        /**
         * module falls back to a new CpuActivityModule when unset. appComponent must always be set.
         */
        public CpuComponent build() {
            // The default module is filled in before the AppComponent check, so a missing
            // AppComponent still throws even though the module was defaulted.
            if (module == null) {
                this.module = new CpuActivityModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCpuComponent(this);
        }

        public Builder cpuActivityModule(CpuActivityModule module) {
            // checkNotNull rejects null at once, so passing null throws here instead of falling
            // back to the default module in build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
