/*
 * Builds an AppsComponent: Builder collects an AppsModule and an AppComponent, build checks them,
 * and initialize creates an AppsActivity members injector whose factory asks the module for a
 * presenter provider each time it is read.
 */
package com.talvivia.android.soloclean.apps.di;

import com.talvivia.android.soloclean.apps.presenter.AppsPresenter;
import com.talvivia.android.soloclean.apps.view.impl.AppsActivity;
import com.talvivia.android.soloclean.apps.view.impl.AppsActivity_MembersInjector;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wires the module's presenter provider into the activity injector. An instance can only be made
 * through Builder.
 */
public final class DaggerAppsComponent implements AppsComponent {
  private MembersInjector<AppsActivity> activityInjector;

  private DaggerAppsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final AppsModule module = builder.module;
    // The factory calls providePresenter on every get rather than keeping one result, so each
    // injection receives a new PresenterProvider.
    this.activityInjector = AppsActivity_MembersInjector.create(new Factory<PresenterProvider<AppsPresenter>>() {
      @Override
      public PresenterProvider<AppsPresenter> get() {
        // A null from the module becomes a NullPointerException with this message instead of a
        // null injected field.
        return Preconditions.checkNotNull(module.providePresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
  }

  @Override
  public void inject(AppsActivity activity) {
    // Fills the activity's injected members through the factory above, so calling it again injects
    // another presenter provider.
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppsModule module;
    /**
     * Only its presence is checked, in build; initialize does not read it.
     */
    private AppComponent appComponent;

    private Builder() {}

    /**
     * module falls back to a new AppsModule. appComponent has no default, so build throws
     * IllegalStateException when it is unset.
     */
    public AppsComponent build() {
      if (module == null) {
        this.module = new AppsModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppsComponent(this);
    }

    public Builder appsModule(AppsModule module) {
      // A null argument fails here at once instead of leaving build to fall back to a new module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
