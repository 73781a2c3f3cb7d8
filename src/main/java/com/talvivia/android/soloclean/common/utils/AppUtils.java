/*
 * Package-manager helpers that look up icons, labels, system status and update times, list
 * installed apps, and load user-app details with sizes. getAllAppDetails first delivers the
 * JSON-cached list if there is one, then scans non-system packages on a worker task. It queries
 * each package's size asynchronously through queryPackageSize and waits on a CountDownLatch until
 * every package has counted down. Then it saves the cache and delivers lists sorted by name and by
 * size on the UI thread. getSingleAppDetail takes the same path for one package, using the
 * callback form of queryPackageSize. Tasks are tied to the caller's CompositeSubscription, and
 * results come back through the small callback interfaces at the end.
 */
package com.talvivia.android.soloclean.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.main.view.impl.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.subscriptions.CompositeSubscription;

@Keep
public class AppUtils {
  /**
   * 获取应用程序图标
   *
   * @param packageName 应用程序的包名
   * @return 应用程序的图标, 如果没有, 使用默认的icon
   */
  public static Drawable getAppIcon(PackageManager packageManager, String packageName) {
    // Falls back to the default icon when the manager is null, the name is empty or the package is
    // not installed.
    try {
      if (packageManager != null && !TextUtils.isEmpty(packageName)) {
        return packageManager.getApplicationIcon(packageName);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return SoloCleanApplication.getInstance().getResources().getDrawable(R.mipmap.app_icon_default);
  }

  /**
   * 获取APP的名称
   *
   * @param packageName 应用程序的包名
   * @return 应用程序的名称, 如果获取不到, 返回 ""
   */
  public static String getAppName(String packageName) {
    PackageManager pm = SoloCleanApplication.getInstance().getPackageManager();
    String appName = "";
    try {
      ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      appName = pm.getApplicationLabel(ai).toString();
    } catch (PackageManager.NameNotFoundException e) {
    }
    return appName;
  }

  /**
   * Marks an unknown time: getAppLastInstallTime returns it on failure, and saveFlagTime treats it
   * as "nothing stored yet".
   */
  public static final long APP_LAST_UPDATE_TIME_INVALID = -1;

  public static boolean isSystemApp(String pkgName) {
    // False for an empty name or a package that is not installed; otherwise tests the FLAG_SYSTEM
    // bit.
    boolean isSysApp = false;
    if (!TextUtils.isEmpty(pkgName)) {
      try {
        PackageManager packageManager = SoloCleanApplication.getInstance().getPackageManager();
        ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
        if (appInfo != null) {
          isSysApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

    return isSysApp;
  }

  /**
   * Stores the local midnight that starts today under saveKey, but only when force is set or
   * nothing is stored yet (the read default is -1). E.g. called at 15:42:10.500, it stores the
   * time of 00:00:00.000 that day, and a later unforced call keeps that value.
   */
  public static void saveFlagTime(String saveKey, boolean force) {
    AppSettings settings = AppSettings.getInstance();
    long saveTime = settings.getLong(saveKey, APP_LAST_UPDATE_TIME_INVALID);
    if (force || saveTime == APP_LAST_UPDATE_TIME_INVALID) {
      final long timeInMillis = System.currentTimeMillis();
      GregorianCalendar nowCalendar = new GregorianCalendar();
      nowCalendar.setTimeInMillis(timeInMillis);

      // A new calendar starts at the current moment, so only the fields set below change; zeroing
      // hour, minute, second and millisecond moves it to midnight.
      GregorianCalendar todayCalendar = new GregorianCalendar();
      todayCalendar.set(Calendar.DAY_OF_YEAR, nowCalendar.get(Calendar.DAY_OF_YEAR));
      todayCalendar.set(Calendar.SECOND, 0);
      todayCalendar.set(Calendar.MILLISECOND, 0);
      todayCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
      todayCalendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
      todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
      todayCalendar.set(Calendar.MINUTE, 0);
      long todayStartTimeMills = todayCalendar.getTimeInMillis();
      settings.putLong(saveKey, todayStartTimeMills);
    }
  }

  /**
   * Reads lastUpdateTime, not firstInstallTime; returns -1 when the manager is null, the name is
   * empty or the package is missing.
   */
  public static long getAppLastInstallTime(PackageManager packageManager, String appPackage) {
    long timeLong = APP_LAST_UPDATE_TIME_INVALID;
    if (packageManager != null && !TextUtils.isEmpty(appPackage)) {
      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(appPackage, 0);
        timeLong = packageInfo.lastUpdateTime;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    return timeLong;
  }

  /**
   * Lists installed packages, system apps included but this app left out, with label and package
   * name only; a package that disappears during the scan is skipped.
   */
  public static List<AppInfo> getAllInstallApps() {
    PackageManager packageManager = SoloCleanApplication.getInstance().getPackageManager();
    List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
    List<AppInfo> appList = new ArrayList<>();
    String currentAppPkg = SoloCleanApplication.getInstance().getPackageName();
    for (PackageInfo pi : installedPackages) {
      try {
        String appPkgName = pi.packageName;
        ApplicationInfo appInfo = packageManager.getApplicationInfo(appPkgName, 0);
        if (!appPkgName.equals(currentAppPkg)) {
          String appName = appInfo.loadLabel(packageManager).toString();
          AppInfo app = new AppInfo();
          app.setLabel(appName);
          app.setPackageName(appPkgName);
          appList.add(app);
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

    }
    return appList;
  }

  /**
   * Reads the "userApps" JSON written by saveAppDetailsCache; a null result makes getAllAppDetails
   * skip its cached delivery.
   */
  private static List<AppInfo> readAppDetailsCache() {
    String cacheFile = CacheDirUtils.getCacheFile("userApps");
    String jsonUserApps = JsonFiles.readJsonFile(cacheFile);

    Gson gson = new Gson();
    Type type = new TypeToken<List<AppInfo>>() {
    }.getType();
    return gson.fromJson(jsonUserApps, type);
  }

  /**
   * Writes the Gson form of the list under the name "userApps" in the cache directory, the same
   * name readAppDetailsCache reads.
   */
  public static void saveAppDetailsCache(List<AppInfo> userApps) {
    Gson json = new Gson();
    String jsonString = json.toJson(userApps);
    JsonFiles.writeJsonFile(CacheDirUtils.getCacheDirWithSlash(), jsonString, "userApps");
  }


  /**
   * The callback can fire up to twice: first with the cached lists, or, when there is no cache,
   * with fresh lists that have no sizes yet; later with the lists whose sizes are filled in.
   */
  public static void getAllAppDetails(final AppsCallback callback, final CompositeSubscription scheduler) {
    final PackageManager packageManager = SoloCleanApplication.getInstance().getPackageManager();
    final List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
    final List<AppInfo> apps = new ArrayList<>();
    final List<AppInfo> appsNameOut = new ArrayList<>();
    final List<AppInfo> appsSizeOut = new ArrayList<>();
    // Sized to all installed packages, so every branch of the scan must count down once per
    // package or the waiting task never goes on.
    final CountDownLatch latch = new CountDownLatch(installedPackages.size());
    final List<AppInfo> cachedApps = readAppDetailsCache();
    if (cachedApps != null) {
      final List<AppInfo> cachedAppsByName = new ArrayList<>();
      final List<AppInfo> cachedAppsBySize = new ArrayList<>();
      // Separate copies, so sorting one by name and the other by size does not disturb either.
      cachedAppsByName.addAll(cachedApps);
      cachedAppsBySize.addAll(cachedApps);
      AppListSorter.sortByName(cachedAppsByName);
      AppListSorter.sortBySize(cachedAppsBySize);
      TaskRunner.executeOnUi(new Runnable() {
        @Override
        public void run() {
          if (callback != null) {
            callback.onAppsLoaded(cachedAppsByName, cachedAppsBySize);
          }
        }
      }, scheduler);
    }
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        for (PackageInfo pi : installedPackages) {
          try {
            String appPkgName = pi.packageName;
            String currentAppPkg = SoloCleanApplication.getInstance().getPackageName();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(appPkgName, 0);
            // Keeps only non-system packages other than this app; the rest count down at once,
            // since no size query is made for them.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appPkgName.equals(currentAppPkg)) {
              AppInfo app = new AppInfo();
              String appName = appInfo.loadLabel(packageManager).toString();
              app.setLabel(appName);
              app.setPackageName(appPkgName);
              app.setFirstInstallTime(pi.firstInstallTime);
              apps.add(app);
              // The size arrives later through the stats callback and is written into this same
              // AppInfo object.
              queryPackageSize(packageManager, appPkgName, latch, app);
            } else {
              // Counts down under the same class lock as the stats callback.
              synchronized (CountDownLatch.class) {
                latch.countDown();
              }
            }
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            latch.countDown();
          }
        }
        // The output lists hold the same AppInfo references as apps, so sizes set later show up in
        // them before the sort that follows the wait.
        appsNameOut.addAll(apps);
        appsSizeOut.addAll(apps);
        TaskRunner.execute(new Runnable() {
          @Override
          public void run() {
            try {
              // Blocks this second worker task until the latch reaches zero, so the saved cache
              // and the size sort use the final sizes; on interruption no final delivery happens.
              latch.await();
              AppUtils.saveAppDetailsCache(apps);
              AppListSorter.sortByName(appsNameOut);
              AppListSorter.sortBySize(appsSizeOut);
              TaskRunner.executeOnUi(new Runnable() {
                @Override
                public void run() {
                  if (callback != null) {
                    callback.onAppsLoaded(appsNameOut, appsSizeOut);
                  }
                }
              }, scheduler);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }, scheduler);

        // Delivers right away, before sizes arrive, but only when no cache was shown. This gives
        // the first screen something to display. It sorts and hands over its own copies, because
        // the waiting task sorts and delivers the lists above once the sizes are in.
        final List<AppInfo> appsNameNow = new ArrayList<>(apps);
        final List<AppInfo> appsSizeNow = new ArrayList<>(apps);
        AppListSorter.sortByName(appsNameNow);
        AppListSorter.sortBySize(appsSizeNow);
        TaskRunner.executeOnUi(new Runnable() {
          @Override
          public void run() {
            if (callback != null && cachedApps == null) {
              callback.onAppsLoaded(appsNameNow, appsSizeNow);
            }
          }
        }, scheduler);
      }
    }, scheduler);
  }

  /**
   * Calls back only for an installed non-system package, and only after its size query has
   * answered (size 0 when the query fails). Otherwise the callback never fires.
   */
  public static void getSingleAppDetail(final String packageName, final AppDetailCallback callback, final CompositeSubscription scheduler) {
    // Runs the lookup on a worker task and posts the result to the UI thread through the
    // scheduler.
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        try {
          PackageManager packageManager = SoloCleanApplication.getInstance().getPackageManager();
          ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
          if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            final PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            final AppInfo app = new AppInfo();
            app.setLabel(appInfo.loadLabel(packageManager).toString());
            app.setPackageName(packageName);
            app.setFirstInstallTime(pi.firstInstallTime);
            queryPackageSize(packageManager, packageName, new SizeCallback() {
              @Override
              public void onSizeComputed(long size) {
                app.setSize(size);
                TaskRunner.executeOnUi(new Runnable() {
                  @Override
                  public void run() {
                    if (callback != null) {
                      callback.onAppDetail(app);
                    }
                  }
                }, scheduler);
              }
            });
          }
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
    }, scheduler);
  }

  /**
   * getPackageSizeInfo is reached by reflection. The latch counts down in the stats callback, or
   * at once when the query cannot be made.
   */
  private static void queryPackageSize(PackageManager pm, String pkgName, final CountDownLatch latch, final AppInfo appInfo) {
    if (!TextUtils.isEmpty(pkgName)) {
      try {
        Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        // The callback adds cache, data and code sizes; e.g. 2 MB + 10 MB + 30 MB stores 42 MB in
        // appInfo.
        method.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
          public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
              throws RemoteException {
            long cacheSize = pStats.cacheSize;
            long dataSize = pStats.dataSize;
            long codeSize = pStats.codeSize;
            long size = cacheSize + dataSize + codeSize;
            appInfo.setSize(size);
            synchronized (CountDownLatch.class) {
              latch.countDown();
            }
          }
        });
      } catch (Exception e) {
        // Any reflection or invocation failure is reported to Bugly and counts down, so the
        // waiting task is not held up by this package.
        e.printStackTrace();
        CrashReport.postCatchedException(e);
        latch.countDown();
      }
    }
  }

  /**
   * Callback form of the latch version: it reports the summed size, or 0 when the query fails; an
   * empty name produces no callback at all.
   */
  private static void queryPackageSize(PackageManager pm, String pkgName, final SizeCallback callback) {
    if (!TextUtils.isEmpty(pkgName)) {
      try {
        Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        method.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
          public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
              throws RemoteException {
            long cacheSize = pStats.cacheSize;
            long dataSize = pStats.dataSize;
            long codeSize = pStats.codeSize;
            long size = cacheSize + dataSize + codeSize;
            if (callback != null) {
              callback.onSizeComputed(size);
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);
        if (callback != null) {
          callback.onSizeComputed(0);
        }
      }
    }
  }

  /**
   * 卸载应用程序
   *
   * @param pkg 包名
   */
  public static void uninstallPackage(Context context, String pkg) {
    // Opens the system uninstall screen for pkg. FLAG_ACTIVITY_NEW_TASK is needed because context
    // may not be an Activity, and any failure to start is reported to Bugly and swallowed.
    try {
      // 通过程序的包名创建URI
      Uri packageURI = Uri.parse("package:" + pkg);
      // 创建Intent意图
      Intent intent = new Intent(Intent.ACTION_DELETE);
      // 设置Intent的data为PackageURI
      intent.setData(packageURI);
      // 通过startActivity调用卸载协议ACTION_DELETE
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
  }

  private static void goHome(Context context) {
    // Sends the user to the home screen; a failure to start is reported and swallowed.
    try {
      Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
      mHomeIntent.addCategory(Intent.CATEGORY_HOME);
      mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(mHomeIntent);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
  }

  public static void clearTaskAndGoMain(Context context) {
    // Posts the string "EVENT_FINISH" on the default EventBus, then goes home, then starts
    // MainActivity, in that order.
    EventBus.getDefault().post("EVENT_FINISH");
    goHome(context);
    MainActivity.start(context);
  }

  public interface AppDetailCallback {
    void onAppDetail(AppInfo app);
  }

  public interface AppsCallback {
    /**
     * appsName and appsSize hold the same apps, sorted by name and by size.
     */
    void onAppsLoaded(List<AppInfo> appsName, List<AppInfo> appsSize);
  }

  public interface SizeCallback {
    void onSizeComputed(long size);
  }
}
