/*
 * Wires MainActivity's injection graph by hand. The builder supplies a MainModule, or a default
 * one if none was set, and must be given an AppComponent. initialize chains a Tracker provider
 * into a presenter-provider factory. That factory goes to the members injector, which inject
 * applies to an activity.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.utils.AnimationHelperFactory;
import com.talvivia.android.soloclean.main.contract.Tracker;
import com.talvivia.android.soloclean.main.presenter.MainPresenter;
import com.talvivia.android.soloclean.main.view.impl.MainActivity;
import com.talvivia.android.soloclean.main.view.impl.MainActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityComponentImpl implements MainActivityComponent {
  private Provider<Tracker> trackerProvider;

  private Provider<PresenterProvider<MainPresenter>> wrapperProvider;

  private MembersInjector<MainActivity> membersInjector;

  /**
   * Private, so build() is the only way to get an instance.
   */
  private MainActivityComponentImpl(MainComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MainComponentBuilder builder() {
    return new MainComponentBuilder();
  }

  private void initialize(final MainComponentBuilder builder) {

    // Created first because the wrapper factory below takes it as an input.
    this.trackerProvider = TrackerFactory.create(builder.mainModule);

    this.wrapperProvider = MainWrapperFactory.create(builder.mainModule, trackerProvider);

    // Receives providers rather than built objects, together with the shared animation helper
    // provider.
    this.membersInjector =
        MainActivityMembersInjector.create(
            wrapperProvider, AnimationHelperFactory.getProvider());
  }

  @Override
  public void inject(MainActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class MainComponentBuilder {
    private MainModule mainModule;

    private AppComponent appComponent;

    private MainComponentBuilder() {}

    public MainActivityComponent build() {
      // A missing module is filled with a default, but a missing AppComponent is an error.
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MainActivityComponentImpl(this);
    }

    public MainComponentBuilder mainModule(MainModule mainModule) {
      // Null is rejected here with a NullPointerException instead of falling back to build's
      // default.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public MainComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
