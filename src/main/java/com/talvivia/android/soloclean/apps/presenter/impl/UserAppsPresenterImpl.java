/*
 * Answers icon lookups for a tab: getIconPath asks IconCache where the package's icon file belongs
 * and returns that path only when the file already exists on disk.
 */
package com.talvivia.android.soloclean.apps.presenter.impl;

import com.talvivia.android.soloclean.apps.presenter.UserAppsPresenter;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.cache.IconCache;

import java.io.File;

import javax.inject.Inject;

/**
 * Reads the icon files that AppsPresenter has cached.
 */
public final class UserAppsPresenterImpl extends BasePresenterImpl<Object> implements UserAppsPresenter {
  private final IconCache iconCache;

  @Inject
  public UserAppsPresenterImpl(IconCache iconCache) {
    this.iconCache = iconCache;
  }

  @Override
  public String getIconPath(String packageName) {
    String path = iconCache.getIconPath(packageName);
    // A missing file gives null, so callers can tell the icon is not cached yet.
    return new File(path).exists() ? path : null;
  }
}
