/*
 * Dagger bindings for the battery saver screen: a new BatteryTaskImpl on each request, and a
 * PresenterProvider whose create builds a BatteryPresenterImpl around the model it captured.
 */
package com.talvivia.android.soloclean.battery.di;

import com.talvivia.android.soloclean.battery.model.BatteryTask;
import com.talvivia.android.soloclean.battery.model.impl.BatteryTaskImpl;
import com.talvivia.android.soloclean.battery.presenter.BatteryPresenter;
import com.talvivia.android.soloclean.battery.presenter.impl.BatteryPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.Module;
import dagger.Provides;

@Module
public final class BatterySaverModule {

    @Provides
    public BatteryTask provideModel() {
        return new BatteryTaskImpl();
    }

    @Provides
    public PresenterProvider<BatteryPresenter> providePresenter(final BatteryTask model) {
        // Each create call returns a new presenter, and every presenter from this provider shares
        // the one model passed into providePresenter.
        return new PresenterProvider<BatteryPresenter>() {
            @Override
            public BatteryPresenter create() {
                return newPresenter();
            }

            public BatteryPresenter newPresenter() {
                return new BatteryPresenterImpl(model);
            }
        };
    }

}
