/*
 * Declares the injection graph for ShuffleActivity, built from ShuffleModule and depending on
 * AppComponent; inject fills the activity's injected members.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.main.view.impl.ShuffleActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = ShuffleModule.class)
public interface ShuffleActivityComponent {

    void inject(ShuffleActivity activity);
}
