package com.talvivia.android.soloclean.common.base.presenter.loader;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Simple interface for creating a new {@link BasePresenter} instance.
 *
 */
public interface PresenterProvider<T extends BasePresenter> {

  /**
   * Create a presenter instance
   */
  T create();
}
