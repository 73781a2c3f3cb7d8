/*
 * Fetches version data from the update server and compares its versionName with the installed one.
 * When the remote version is newer, it shows an update dialog at most once every two days. Every
 * other outcome, including request errors, falls through to showNoUpdateToast, which toasts only
 * when showToast is true. The dialog path casts the context to Activity, so callers that can reach
 * it must pass one.
 */
package com.talvivia.android.soloclean.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.common.net.bean.VersionResponse;
import com.talvivia.android.soloclean.common.net.callback.HttpResultCallback;
import com.talvivia.android.soloclean.common.net.gson.JsonParser;
import com.talvivia.android.soloclean.settings.manager.ServerAnswerer;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class UpdateUtils {
  public static void checkUpdate(final Context context, final boolean showToast) {
    try {
      OkHttpUtils.get()
          .url("https://update-server.example/scversion/")
          .build()
          .execute(new HttpResultCallback<VersionResponse>(new JsonParser()) {
            @Override
            public void onResponse(VersionResponse response, int id) {
              handleVersion(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
              Logger.error("UpdateUtils", e.toString());
              e.printStackTrace();
              showNoUpdateToast();
            }

            public void handleVersion(VersionResponse response, int id) {
              // Only a versionNo of exactly "0" with a non-null version and versionName counts as
              // a valid reply. Anything else is treated as no update.
              if (response == null
                  || response.versionNo == null
                  || (!response.versionNo.equals("0"))
                  || response.version == null
                  || response.version.versionName == null) {
                showNoUpdateToast();
                return;
              }
              String localVersion = getVersionName(context);
              if (!isNewerVersion(response.version.versionName, localVersion)) {
                showNoUpdateToast();
              } else {
                // This runs before the two-day check, so an interType of 1 disables ServerAnswerer
                // and cancels alarms even when the dialog is held back.
                if (response.version.interType == 1) {
                  ServerAnswerer.disable(context);
                  AlarmScheduler.cancel(context.getApplicationContext());
                }
                long intervalTime =
                    AppSettings.getInstance().getVersionUpdateRemindTime();
                // 距上次提醒超过两天才再次提醒
                if (DateUtils.now() - intervalTime > 172800000L) {
                  AppSettings.getInstance().setVersionUpdateRemindTime(DateUtils.now());
                  // The remind time is saved before the dialog opens, so the next check within two
                  // days is held back even if the dialog fails.
                  DialogUtils.showUpdateDialog((Activity) context, response.version.customText);
                  EventTracker.trackEvent("click_update_show");
                } else {
                  showNoUpdateToast();
                }
              }
            }

            private void showNoUpdateToast() {
              if (showToast) {
                Toast.makeText(context, R.string.settings_item_update_toast, Toast.LENGTH_SHORT)
                    .show();
              }
            }
          });
    } catch (SecurityException e) {
      CrashReport.postCatchedException(e);
    }
  }

  private static String getVersionName(Context context) {
    PackageManager manager = context.getPackageManager();
    PackageInfo info = null;
    try {
      // 此处context.getPackageName()用于获取包名
      info = manager.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    String version = info.versionName;
    // A null or empty versionName becomes "0", so every comparison has a parseable string.
    version = (version == null || version.length() <= 0) ? "0" : version;
    return version;
  }

  /**
   * Splits on dots and hyphens and compares part by part as integers, counting non-numeric parts
   * as 0. Traces: "1.2.10" vs "1.2.9" is newer; "1.2.1" vs "1.2" is newer because remote has an
   * extra part; "1.2" vs "1.2.1" is not; "1.3-beta" vs "1.3-rc" is not, since both last parts
   * count as 0.
   */
  private static boolean isNewerVersion(String remote, String local) {

    boolean isNewer = false;
    String[] remoteArray = remote.split("\\.|\\-");
    String[] localArray = local.split("\\.|\\-");

    for (int i = 0; i < remoteArray.length; i++) {
      if (i >= localArray.length) {
        isNewer = true;
        break;
      }
      int remoteItem = 0;
      if (NumberUtils.isNumeric(remoteArray[i])) {
        remoteItem = Integer.parseInt(remoteArray[i]);
      }
      int localItem = 0;
      if (NumberUtils.isNumeric(localArray[i])) {
        localItem = Integer.parseInt(localArray[i]);
      }
      if (remoteItem > localItem) {
        isNewer = true;
        break;
      } else if (remoteItem < localItem) {
        break;
      }
    }
    return isNewer;
  }
}
