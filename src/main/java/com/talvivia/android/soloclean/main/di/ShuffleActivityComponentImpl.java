/*
 * Wires ShuffleActivity's injection graph by hand. The builder supplies a ShuffleModule, or a
 * default one if none was set, and must be given an AppComponent. initialize chains an AdLoader
 * provider into a presenter-provider factory. That factory goes to the members injector, which
 * inject applies to an activity.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.AdLoader;
import com.talvivia.android.soloclean.main.presenter.BoostPresenter;
import com.talvivia.android.soloclean.main.view.impl.ShuffleActivity;
import com.talvivia.android.soloclean.main.view.impl.ShuffleActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShuffleActivityComponentImpl implements ShuffleActivityComponent {
  private Provider<AdLoader> adLoaderProvider;

  private Provider<PresenterProvider<BoostPresenter>> wrapperProvider;

  private MembersInjector<ShuffleActivity> membersInjector;

  /**
   * Private, so build() is the only way to get an instance.
   */
  private ShuffleActivityComponentImpl(ShuffleComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ShuffleComponentBuilder builder() {
    return new ShuffleComponentBuilder();
  }

  private void initialize(final ShuffleComponentBuilder builder) {

    // Created first because the wrapper factory below takes it as an input.
    this.adLoaderProvider = AdLoaderFactory.create(builder.shuffleModule);

    this.wrapperProvider = ShuffleWrapperFactory.create(builder.shuffleModule, adLoaderProvider);

    // Receives only the presenter-provider factory, as a provider rather than a built object.
    this.membersInjector = ShuffleActivityMembersInjector.create(wrapperProvider);
  }

  @Override
  public void inject(ShuffleActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class ShuffleComponentBuilder {
    private ShuffleModule shuffleModule;

    private AppComponent appComponent;

    private ShuffleComponentBuilder() {}

    public ShuffleActivityComponent build() {
      // A missing module is filled with a default, but a missing AppComponent is an error.
      if (shuffleModule == null) {
        this.shuffleModule = new ShuffleModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ShuffleActivityComponentImpl(this);
    }

    public ShuffleComponentBuilder shuffleModule(ShuffleModule shuffleModule) {
      // Null is rejected here with a NullPointerException instead of falling back to build's
      // default.
      this.shuffleModule = Preconditions.checkNotNull(shuffleModule);
      return this;
    }

    public ShuffleComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
