package com.talvivia.android.soloclean.apps.di;

import com.talvivia.android.soloclean.apps.view.impl.AppsActivity;
import com.talvivia.android.soloclean.common.base.di.AppComponent;

import dagger.Component;

/**
 * Building this requires AppComponent to be set. inject fills AppsActivity's members.
 */
@Component(dependencies = AppComponent.class, modules = AppsModule.class)
public interface AppsComponent {
  void inject(AppsActivity activity);
}
