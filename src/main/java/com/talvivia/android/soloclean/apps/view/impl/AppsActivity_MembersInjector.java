/*
 * Fills AppsActivity's presenterFactory field, which getPresenterProvider later returns.
 * injectMembers takes a fresh value from the provider on each call. A null activity fails with
 * NullPointerException, and the constructor's null check on the provider runs only when assertions
 * are enabled.
 */
package com.talvivia.android.soloclean.apps.view.impl;

import com.talvivia.android.soloclean.apps.presenter.AppsPresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppsActivity_MembersInjector implements MembersInjector<AppsActivity> {
	private final Provider<PresenterProvider<AppsPresenter>> presenterProvider;

	public AppsActivity_MembersInjector(Provider<PresenterProvider<AppsPresenter>> presenterProvider) {
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<AppsActivity> create(Provider<PresenterProvider<AppsPresenter>> presenterProvider) {
		return new AppsActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(AppsActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.presenterFactory = presenterProvider.get();
	}
}
