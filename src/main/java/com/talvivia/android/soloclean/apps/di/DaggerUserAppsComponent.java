/*
 * Builds a UserAppsComponent: Builder gathers a UserAppsModule and an AppComponent, build
 * validates them, and initialize creates a UserAppsFragment injector whose factory asks the module
 * for a presenter provider each time it is read.
 */
package com.talvivia.android.soloclean.apps.di;

import com.talvivia.android.soloclean.apps.presenter.UserAppsPresenter;
import com.talvivia.android.soloclean.apps.view.impl.UserAppsFragment;
import com.talvivia.android.soloclean.apps.view.impl.UserAppsFragmentInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wires the module's presenter provider into the fragment injector. An instance can only be made
 * through Builder.
 */
public final class DaggerUserAppsComponent implements UserAppsComponent {
  private MembersInjector<UserAppsFragment> fragmentInjector;

  private DaggerUserAppsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final UserAppsModule module = builder.module;
    // No result is kept: every get calls providePresenter, which makes a new anonymous
    // PresenterProvider, so two fragments injected through this component receive separate
    // providers.
    this.fragmentInjector = UserAppsFragmentInjector.create(new Factory<PresenterProvider<UserAppsPresenter>>() {
      @Override
      public PresenterProvider<UserAppsPresenter> get() {
        // Turns a null from the module into a NullPointerException carrying this message rather
        // than injecting null.
        return Preconditions.checkNotNull(module.providePresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
  }

  @Override
  public void inject(UserAppsFragment fragment) {
    // Delegates to the injector built in initialize, which fills the fragment's injected members
    // from the factory above.
    fragmentInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private UserAppsModule module;
    /**
     * Read only by build's presence check; initialize uses just the module.
     */
    private AppComponent appComponent;

    private Builder() {}

    /**
     * module falls back to a new UserAppsModule. appComponent has no default, so build throws
     * IllegalStateException when it is unset.
     */
    public UserAppsComponent build() {
      if (module == null) {
        this.module = new UserAppsModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserAppsComponent(this);
    }

    public Builder userAppsModule(UserAppsModule module) {
      // Passing null throws immediately instead of leaving the default to build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
