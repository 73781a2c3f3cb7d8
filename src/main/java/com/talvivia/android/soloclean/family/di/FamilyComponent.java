/*
 * Declares the injector for FamilyActivity, built from FamilyModule bindings and depending on the
 * app-wide AppComponent.
 */
package com.talvivia.android.soloclean.family.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.family.view.impl.FamilyActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = FamilyModule.class)
public interface FamilyComponent {
    void inject(FamilyActivity familyActivity);
}
