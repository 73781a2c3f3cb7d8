package com.talvivia.android.soloclean.common.base.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Base class that implements the Presenter interface and provides a base implementation for
 * attachView() and detachView(). It also handles keeping a reference to the mvpView that
 * can be accessed from the children classes through the view field.
 *
 */
public abstract class BasePresenterImpl<V> implements BasePresenter<V> {

  /**
   * Null before attachView and after detachView, so subclasses must check it before use.
   */
  protected V view;

  @Override
  public void attachView(V mvpView) {
    this.view = mvpView;
  }

  @Override
  public void setRecreating(boolean recreating) {

  }

  @Override
  public void stop() {

  }

  @Override
  public void detachView() {
    // Cleared on each stop so a presenter kept across recreation holds no old activity.
    view = null;
  }

  @Override
  public void release() {

  }
}
