/*
 * Declares the injection graph for SplashActivity, built from SplashModule and depending on
 * AppComponent; inject fills the activity's injected members.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.main.view.impl.SplashActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = SplashModule.class)
public interface SplashActivityComponent {

    void inject(SplashActivity activity);
}
