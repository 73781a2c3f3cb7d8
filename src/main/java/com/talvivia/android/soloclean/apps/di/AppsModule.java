/*
 * Supplies the app manager's presenter factory to Dagger: providePresenter returns a
 * PresenterProvider whose create builds an AppsPresenterImpl from the application instance and a
 * new IconCache.
 */
package com.talvivia.android.soloclean.apps.di;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.apps.presenter.AppsPresenter;
import com.talvivia.android.soloclean.apps.presenter.impl.AppsPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.cache.IconCache;

import dagger.Module;
import dagger.Provides;

@Module
public final class AppsModule {

  /**
   * The presenter outlives its activity (it sits in a loader), so it gets the application
   * context.
   */
  @Provides
  public PresenterProvider<AppsPresenter> providePresenter() {
    return new PresenterProvider<AppsPresenter>() {
      @Override
      public AppsPresenter create() {
        // SoloCleanApplication.onCreate must already have set the instance; each create call
        // builds a separate presenter with its own IconCache.
        SoloCleanApplication context = SoloCleanApplication.getInstance();
        return new AppsPresenterImpl(context, new IconCache(context));
      }
    };
  }
}
