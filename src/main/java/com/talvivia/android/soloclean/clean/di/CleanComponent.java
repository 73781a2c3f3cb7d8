/*
 * Declares the Dagger component for the scan and clean screens. A caller gets a builder from
 * builder(), sets the module and the app component, builds, and then calls inject with the
 * activity.
 */
package com.talvivia.android.soloclean.clean.di;

import com.talvivia.android.soloclean.clean.view.impl.CleanActivity;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.base.di.AppComponent;

import dagger.Component;

/**
 * Needs an AppComponent dependency and injects the scan and clean screens.
 */
@Component(dependencies = AppComponent.class, modules = CleanModule.class)
public interface CleanComponent {

    /**
     * Delegates to CleanComponentImpl, so callers need only this interface to get a builder.
     */
    static CleanComponentImpl.Builder builder() {
        return CleanComponentImpl.builder();
    }

    void inject(ScanActivity scanActivity);

    void inject(CleanActivity cleanActivity);
}
