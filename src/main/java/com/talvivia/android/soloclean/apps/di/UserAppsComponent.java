package com.talvivia.android.soloclean.apps.di;

import com.talvivia.android.soloclean.apps.view.impl.UserAppsFragment;
import com.talvivia.android.soloclean.common.base.di.AppComponent;

import dagger.Component;

/**
 * Building this requires AppComponent to be set. inject fills UserAppsFragment's members.
 */
@Component(dependencies = AppComponent.class, modules = UserAppsModule.class)
public interface UserAppsComponent {
  void inject(UserAppsFragment fragment);
}
