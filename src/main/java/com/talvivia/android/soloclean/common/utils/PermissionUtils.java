/*
 * Wraps two permission checks. One is a runtime request for external storage read access that
 * reports through PermissionCallback. The other tests usage-stats access by first confirming the
 * settings screen exists, then checking whether a stats query returns anything. The storage result
 * arrives asynchronously through RxPermissions, so callers must act inside the callback.
 */
package com.talvivia.android.soloclean.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

public class PermissionUtils {
  public static void requestStoragePermission(Activity activity, final PermissionCallback callback) {
    new RxPermissions(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(new Action1<Boolean>() {
              @Override
              public void call(Boolean granted) {
                // Each emitted result goes to exactly one of the two callback methods.
                if (granted) {
                  callback.onGranted();
                } else {
                  callback.onDenied();
                }
              }
            });
  }


  private static boolean hasUsageAccessSettings() {
    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    List<ResolveInfo> resolvedIntentInfoList = SoloCleanApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    // An empty match list means no settings screen handles the action, and hasUsageStatsAccess
    // then returns false without querying.
    return resolvedIntentInfoList.size() > 0;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean hasUsageStatsAccess() {
    boolean hasUsageStatsPermission = false;
    if (hasUsageAccessSettings()) {
      long queryBeginTime = System.currentTimeMillis();
      UsageStatsManager usageStatsManager = (UsageStatsManager) SoloCleanApplication.getInstance().getSystemService(Context.USAGE_STATS_SERVICE);
      // The range runs from epoch 0 to now, with queryBeginTime as its end. Without access the
      // system returns an empty list, which is read as no permission.
      List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, queryBeginTime);
      hasUsageStatsPermission = !(appList == null || appList.isEmpty());
    }
    return hasUsageStatsPermission;
  }

  public interface PermissionCallback {
    void onGranted();

    void onDenied();
  }
}
