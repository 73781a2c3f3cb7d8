/*
 * Wires SplashActivity's injection graph by hand. The builder supplies a SplashModule, or a
 * default one if none was set, and must be given an AppComponent. initialize passes a Session
 * provider from SessionFactory into SessionWrapperFactory. That wrapper factory goes to the
 * members injector, which inject applies to an activity.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Session;
import com.talvivia.android.soloclean.main.presenter.SessionPresenter;
import com.talvivia.android.soloclean.main.view.impl.SplashActivity;
import com.talvivia.android.soloclean.main.view.impl.SplashActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashActivityComponentImpl implements SplashActivityComponent {
  private Provider<Session> sessionProvider;

  private Provider<PresenterProvider<SessionPresenter>> wrapperProvider;

  private MembersInjector<SplashActivity> membersInjector;

  /**
   * Private, so build() is the only way to get an instance.
   */
  private SplashActivityComponentImpl(SplashComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static SplashComponentBuilder builder() {
    return new SplashComponentBuilder();
  }

  private void initialize(final SplashComponentBuilder builder) {

    // Created first because the wrapper factory below takes it as an input.
    this.sessionProvider = SessionFactory.create(builder.splashModule);

    this.wrapperProvider = SessionWrapperFactory.create(builder.splashModule, sessionProvider);

    // Receives only the presenter-provider factory, as a provider rather than a built object.
    this.membersInjector = SplashActivityMembersInjector.create(wrapperProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class SplashComponentBuilder {
    private SplashModule splashModule;

    private AppComponent appComponent;

    private SplashComponentBuilder() {}

    public SplashActivityComponent build() {
      // A missing module is filled with a default, but a missing AppComponent is an error.
      if (splashModule == null) {
        this.splashModule = new SplashModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SplashActivityComponentImpl(this);
    }

    public SplashComponentBuilder splashModule(SplashModule splashModule) {
      // Null is rejected here with a NullPointerException instead of falling back to build's
      // default.
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }

    public SplashComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
