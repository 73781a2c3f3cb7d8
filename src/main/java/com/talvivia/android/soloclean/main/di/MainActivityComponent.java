/*
 * Declares the injection graph for MainActivity, built from MainModule and depending on
 * AppComponent; inject fills the activity's injected members.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.main.view.impl.MainActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = MainModule.class)
public interface MainActivityComponent {

    void inject(MainActivity activity);
}
