package com.talvivia.android.soloclean.apps.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Presenter of one app list tab.
 */
public interface UserAppsPresenter extends BasePresenter<Object> {
  /**
   * @return the cached icon file of the package, or null while there is none
   */
  String getIconPath(String packageName);
}
