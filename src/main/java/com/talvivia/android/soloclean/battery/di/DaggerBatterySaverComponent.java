/*
 * Implements BatterySaverComponent as a chain: a model factory feeds a presenter-provider factory,
 * which feeds the members injector that inject uses. A Builder collects the module and the
 * AppComponent. build substitutes a default module if none was given and refuses to continue
 * without an AppComponent. Each inject call has the injector fill the activity's members from
 * these factories.
 */
package com.talvivia.android.soloclean.battery.di;

import com.talvivia.android.soloclean.battery.model.BatteryTask;
import com.talvivia.android.soloclean.battery.presenter.BatteryPresenter;
import com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity;
import com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity_MembersInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBatterySaverComponent implements BatterySaverComponent {
    private Provider<BatteryTask> modelProvider;
    private Provider<PresenterProvider<BatteryPresenter>> presenterProvider;
    private MembersInjector<BatterySaverActivity> activityInjector;

    private DaggerBatterySaverComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The model factory must exist before the presenter factory, which takes it as its source
        // of BatteryTask.
        this.modelProvider = BatterySaverModule_ProvideModelFactory.create(builder.moduleInstance);

        this.presenterProvider =
                BatterySaverModule_ProvidePresenterFactory.create(
                        builder.moduleInstance, modelProvider);

        this.activityInjector = BatterySaverActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(BatterySaverActivity activity) {
        activityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private BatterySaverModule moduleInstance;
        private AppComponent baseComponent;

        private Builder() {}

        /**
         * Example: builder().appComponent(c).build() uses a new BatterySaverModule, while
         * builder().build() throws IllegalStateException naming AppComponent.
         */
        public BatterySaverComponent build() {
            if (moduleInstance == null) {
                this.moduleInstance = new BatterySaverModule();
            }
            if (baseComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerBatterySaverComponent(this);
        }

        /**
         * checkNotNull throws NullPointerException on a null module, so the default module is used
         * only when this setter is never called.
         */
        public Builder batterySaverModule(BatterySaverModule module) {
            this.moduleInstance = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            baseComponent = Preconditions.checkNotNull(component);
            return this;
        }
    }
}
