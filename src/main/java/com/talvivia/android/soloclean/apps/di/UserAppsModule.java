/*
 * Gives Dagger the factory for a tab's presenter: each create builds a UserAppsPresenterImpl
 * around a new IconCache made from the application instance.
 */
package com.talvivia.android.soloclean.apps.di;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.apps.presenter.UserAppsPresenter;
import com.talvivia.android.soloclean.apps.presenter.impl.UserAppsPresenterImpl;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.cache.IconCache;

import dagger.Module;
import dagger.Provides;

@Module
public final class UserAppsModule {

  @Provides
  public PresenterProvider<UserAppsPresenter> providePresenter() {
    return new PresenterProvider<UserAppsPresenter>() {
      @Override
      public UserAppsPresenter create() {
        // The application instance must already be set by SoloCleanApplication.onCreate, since
        // IconCache receives it as its context.
        return new UserAppsPresenterImpl(new IconCache(SoloCleanApplication.getInstance()));
      }
    };
  }
}
