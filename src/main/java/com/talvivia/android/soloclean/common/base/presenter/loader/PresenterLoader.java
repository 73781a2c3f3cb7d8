package com.talvivia.android.soloclean.common.base.presenter.loader;

import android.content.Context;
import android.support.v4.content.Loader;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Loads a presenter, surviving screen rotations so that the view gets the same instance when
 * it gets re-created.
 *
 */
public final class PresenterLoader<T extends BasePresenter> extends Loader<T> {

  private final PresenterProvider<T> factory;
  /**
   * Kept across activity recreation. Only onForceLoad replaces it and only onReset clears it.
   */
  private T presenter;

  public PresenterLoader(Context context, PresenterProvider<T> factory) {
    super(context);
    this.factory = factory;
  }

  @Override
  protected void onStartLoading() {
    // A presenter kept from an earlier activity instance is redelivered, not rebuilt.
    if (presenter != null) {
      // No need to create; just deliver the result
      deliverResult(presenter);
    } else {
      // No presenter out yet, start the load
      forceLoad();
    }
  }

  @Override
  protected void onForceLoad() {
    presenter = factory.create();
    deliverResult(presenter);
  }

  @Override
  protected void onReset() {
    // Release runs once. Nulling the field makes the next start build a new presenter.
    if (presenter != null) {
      presenter.release();
      presenter = null;
    }
  }
}
