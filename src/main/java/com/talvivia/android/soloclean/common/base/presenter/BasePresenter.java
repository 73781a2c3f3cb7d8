package com.talvivia.android.soloclean.common.base.presenter;

/**
 * Every presenter in the app must either implement this interface or extend BasePresenterImpl
 * indicating the MvpView type that wants to be attached with.
 */
public interface BasePresenter<V> {

  /**
   * Stores the view the presenter will talk to until detachView is called.
   */
  void attachView(V mvpView);

  void setRecreating(boolean recreating);

  void stop();

  void detachView();

  /**
   * Called by PresenterLoader when its loader is reset, after which the presenter is dropped.
   */
  void release();
}
