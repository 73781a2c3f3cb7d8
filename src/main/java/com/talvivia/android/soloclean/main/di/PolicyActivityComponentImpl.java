/*
 * Wires PolicyActivity's injection graph by hand. The builder supplies a PolicyModule, or a
 * default one if none was set, and must be given an AppComponent. initialize chains a Logger
 * provider into a presenter-provider factory. That factory goes to the members injector, which
 * inject applies to an activity.
 */
package com.talvivia.android.soloclean.main.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.contract.Logger;
import com.talvivia.android.soloclean.main.presenter.LoggerPresenter;
import com.talvivia.android.soloclean.main.view.impl.PolicyActivity;
import com.talvivia.android.soloclean.main.view.impl.PolicyActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolicyActivityComponentImpl implements PolicyActivityComponent {
  private Provider<Logger> loggerProvider;

  private Provider<PresenterProvider<LoggerPresenter>> wrapperProvider;

  private MembersInjector<PolicyActivity> membersInjector;

  /**
   * Private, so build() is the only way to get an instance.
   */
  private PolicyActivityComponentImpl(PolicyComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PolicyComponentBuilder builder() {
    return new PolicyComponentBuilder();
  }

  private void initialize(final PolicyComponentBuilder builder) {

    // Created first because the wrapper factory below takes it as an input.
    this.loggerProvider = LoggerFactory.create(builder.policyModule);

    this.wrapperProvider = PolicyWrapperFactory.create(builder.policyModule, loggerProvider);

    // Receives only the presenter-provider factory, as a provider rather than a built object.
    this.membersInjector = PolicyActivityMembersInjector.create(wrapperProvider);
  }

  @Override
  public void inject(PolicyActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class PolicyComponentBuilder {
    private PolicyModule policyModule;

    private AppComponent appComponent;

    private PolicyComponentBuilder() {}

    public PolicyActivityComponent build() {
      // A missing module is filled with a default, but a missing AppComponent is an error.
      if (policyModule == null) {
        this.policyModule = new PolicyModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PolicyActivityComponentImpl(this);
    }

    public PolicyComponentBuilder policyModule(PolicyModule policyModule) {
      // Null is rejected here with a NullPointerException instead of falling back to build's
      // default.
      this.policyModule = Preconditions.checkNotNull(policyModule);
      return this;
    }

    public PolicyComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
