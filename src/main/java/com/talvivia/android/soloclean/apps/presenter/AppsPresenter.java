package com.talvivia.android.soloclean.apps.presenter;

import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.apps.view.AppsView;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.utils.PackageChangeReceiver;

import java.util.List;

/**
 * Presenter of the app manager: loads the user apps for the date and size tabs, the usage order
 * for the frequency tab, caches the app icons and follows package installs.
 */
public interface AppsPresenter extends BasePresenter<AppsView> {
  void loadFrequencyApps();

  void registerPackageListener(PackageChangeReceiver.OnPackageChangeListener listener);

  /**
   * Called by the view with the first list it shows.
   */
  void onAppsLoaded(List<AppInfo> apps);

  /**
   * Caches the icons of these packages (the lists show them by file path), then tells the
   * listener on the main thread.
   */
  void loadIcons(List<String> packageNames, IconCache.IconsReadyListener listener);

  /**
   * Adds a newly installed package to the view's lists.
   */
  void addPackage(String packageName, List<AppInfo> dateApps, List<AppInfo> sizeApps,
      List<AppInfo> frequencyApps, List<AppInfo> uninstalledApps);
}
