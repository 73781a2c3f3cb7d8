package com.talvivia.android.soloclean.apps.presenter.impl;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.apps.presenter.AppsPresenter;
import com.talvivia.android.soloclean.apps.view.AppsView;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.utils.AppListSorter;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.PackageChangeReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the apps on the first attach, and again when a new view attaches (the activity re-created
 * after a rotation has no lists yet). Lists that arrive while no view is attached are kept and
 * shown on the next attach.
 */
public final class AppsPresenterImpl extends BasePresenterImpl<AppsView> implements AppsPresenter {
  private final Context context;
  private final IconCache iconCache;
  private final CompositeSubscription subscriptions = new CompositeSubscription();
  private final PackageChangeReceiver packageReceiver = new PackageChangeReceiver();
  private boolean loadStarted;
  private List<AppInfo> pendingDateApps;
  private List<AppInfo> pendingSizeApps;
  /**
   * The last loaded user apps, newest install first. The frequency tab lists the same apps.
   */
  private List<AppInfo> apps = new ArrayList<>();
  private boolean frequencyRequested;
  private AppsView lastView;

  @Inject
  public AppsPresenterImpl(Context context, IconCache iconCache) {
    this.context = context;
    this.iconCache = iconCache;
  }

  @Override
  public void attachView(AppsView mvpView) {
    super.attachView(mvpView);
    if (!loadStarted) {
      loadStarted = true;
      view.showLoading();
      loadApps();
    } else if (pendingDateApps != null) {
      showAppLists(pendingDateApps, pendingSizeApps);
    } else if (mvpView != lastView) {
      // The cache that the first load and the old view's package changes saved comes first.
      loadApps();
    }
    lastView = mvpView;
  }

  /**
   * AppUtils calls back with the cached list first, if there is one, and again with the fresh
   * list. It sorts by name, so the date tab's list is sorted here.
   */
  private void loadApps() {
    AppUtils.getAllAppDetails(new AppUtils.AppsCallback() {
      @Override
      public void onAppsLoaded(List<AppInfo> appsName, List<AppInfo> appsSize) {
        List<AppInfo> dateApps = new ArrayList<>(appsName);
        sortByInstallTime(dateApps);
        apps = dateApps;
        if (view != null) {
          showAppLists(dateApps, appsSize);
        } else {
          pendingDateApps = dateApps;
          pendingSizeApps = appsSize;
        }
        // A frequency tab built from the cached list is rebuilt from the fresh one.
        if (frequencyRequested) {
          loadFrequencyApps();
        }
      }
    }, subscriptions);
  }

  private void showAppLists(List<AppInfo> dateApps, List<AppInfo> sizeApps) {
    pendingDateApps = null;
    pendingSizeApps = null;
    view.showAppLists(dateApps, sizeApps);
    view.hideLoading();
    view.showContent();
  }

  private static void sortByInstallTime(List<AppInfo> list) {
    Collections.sort(list, new Comparator<AppInfo>() {
      @Override
      public int compare(AppInfo lhs, AppInfo rhs) {
        // Newest install first.
        return Long.valueOf(rhs.getFirstInstallTime()).compareTo(lhs.getFirstInstallTime());
      }
    });
  }

  /**
   * Orders the loaded apps by their last use, read from the usage stats (usage access needed).
   * Asked before the apps are loaded, it runs once they are, and again for each later list.
   */
  @Override
  public void loadFrequencyApps() {
    frequencyRequested = true;
    if (apps.isEmpty()) {
      return;
    }
    final List<AppInfo> frequencyApps = new ArrayList<>(apps);
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        Map<String, Long> lastUsed = new HashMap<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = usageStatsManager == null ? null
            : usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
        if (stats != null) {
          for (UsageStats stat : stats) {
            Long time = lastUsed.get(stat.getPackageName());
            if (time == null || time < stat.getLastTimeUsed()) {
              lastUsed.put(stat.getPackageName(), stat.getLastTimeUsed());
            }
          }
        }
        for (AppInfo app : frequencyApps) {
          Long time = lastUsed.get(app.getPackageName());
          app.setLastUsedTime(time == null ? 0 : time);
        }
        AppListSorter.sortByLastUsed(frequencyApps);
        TaskRunner.executeOnUi(new Runnable() {
          @Override
          public void run() {
            if (view != null) {
              view.showFrequencyApps(frequencyApps);
            }
          }
        }, subscriptions);
      }
    }, subscriptions);
  }

  /**
   * The receiver keeps one listener, so a new listener (a new activity) replaces the old one.
   */
  @Override
  public void registerPackageListener(PackageChangeReceiver.OnPackageChangeListener listener) {
    packageReceiver.unregister();
    packageReceiver.register(listener);
  }

  @Override
  public void onAppsLoaded(List<AppInfo> apps) {
    if (view != null) {
      view.loadIcons(AppListSorter.getPackageNames(apps));
    }
  }

  @Override
  public void loadIcons(List<String> packageNames, IconCache.IconsReadyListener listener) {
    iconCache.loadIcons(packageNames, listener);
  }

  /**
   * The view's lists are handed back as copies, because the view refills its lists from the ones
   * it is given.
   */
  @Override
  public void addPackage(final String packageName, final List<AppInfo> dateApps, final List<AppInfo> sizeApps,
      final List<AppInfo> frequencyApps, final List<AppInfo> uninstalledApps) {
    AppUtils.getSingleAppDetail(packageName, new AppUtils.AppDetailCallback() {
      @Override
      public void onAppDetail(AppInfo app) {
        // A reinstall or an update replaces the entry of the same package.
        dateApps.remove(app);
        dateApps.add(app);
        sortByInstallTime(dateApps);
        sizeApps.remove(app);
        sizeApps.add(app);
        AppListSorter.sortBySize(sizeApps);
        if (!frequencyApps.isEmpty()) {
          frequencyApps.remove(app);
          frequencyApps.add(app);
        }
        uninstalledApps.remove(app);
        apps = new ArrayList<>(dateApps);
        AppUtils.saveAppDetailsCache(dateApps);
        if (view != null) {
          view.showAppLists(new ArrayList<>(dateApps), new ArrayList<>(sizeApps));
          if (!frequencyApps.isEmpty()) {
            view.showFrequencyApps(new ArrayList<>(frequencyApps));
          }
          view.loadIcons(Collections.singletonList(packageName));
        }
      }
    }, subscriptions);
  }

  @Override
  public void release() {
    super.release();
    packageReceiver.unregister();
    subscriptions.clear();
  }
}
