/*
 * Declares the injection graph for PolicyActivity, built from PolicyModule and depending on
 * AppComponent; inject fills the activity's injected members.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.main.view.impl.PolicyActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = PolicyModule.class)
public interface PolicyActivityComponent {

    void inject(PolicyActivity activity);
}
