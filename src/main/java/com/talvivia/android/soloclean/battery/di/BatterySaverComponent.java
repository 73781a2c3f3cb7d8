/*
 * Dagger component that injects BatterySaverActivity from BatterySaverModule bindings and needs an
 * AppComponent as its dependency.
 */
package com.talvivia.android.soloclean.battery.di;

import com.talvivia.android.soloclean.battery.view.impl.BatterySaverActivity;
import com.talvivia.android.soloclean.common.base.di.AppComponent;

import dagger.Component;

@Component (
        dependencies = AppComponent.class,
        modules = BatterySaverModule.class
)
public interface BatterySaverComponent {
    void inject(BatterySaverActivity activity);
}
