/*
 * Dagger module that supplies presenter factories for the scan and clean screens. Each provides
 * method returns a new PresenterProvider whose create builds a new presenter implementation. The
 * presenter is made only when create is called, not when the provider is made, so a loader can
 * decide when to instantiate it.
 */
package com.talvivia.android.soloclean.clean.di;

import android.app.Activity;

import com.talvivia.android.soloclean.clean.presenter.CleanPresenter;
import com.talvivia.android.soloclean.clean.presenter.ScanPresenter;
import com.talvivia.android.soloclean.clean.presenter.impl.CleanPresenterImpl;
import com.talvivia.android.soloclean.clean.presenter.impl.ScanPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.Module;
import dagger.Provides;

@Module
public final class CleanModule {
    private final Activity activity;

    public CleanModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public PresenterProvider<ScanPresenter> provideScanPresenter() {
        return new PresenterProvider<ScanPresenter>() {
            @Override
            public ScanPresenter create() {
                return new ScanPresenterImpl();
            }
        };
    }

    @Provides
    public PresenterProvider<CleanPresenter> provideCleanPresenter() {
        return new PresenterProvider<CleanPresenter>() {
            @Override
            public CleanPresenter create() {
                return new CleanPresenterImpl();
            }
        };
    }
}
