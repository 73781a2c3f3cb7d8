/*
 * Sends the user to an app by launching it when installed, or otherwise opening its store page
 * through the Play Store app or, failing that, a browser URL. Every activity is started from the
 * application context, which is why the store intent carries FLAG_ACTIVITY_NEW_TASK. For three
 * listed packages, buildStoreUri replaces the store link with a campaign link.
 */
package com.talvivia.android.soloclean.common.utils;

import android.content.Intent;
import android.net.Uri;

import com.talvivia.android.soloclean.SoloCleanApplication;

public class StoreNavigator {
  public static void launchOrOpenStore(String pkg, final String campaign) {
    if (SystemUtils.isPackageInstalled(pkg)) {
      Intent mIntent = SoloCleanApplication.getInstance().getPackageManager().getLaunchIntentForPackage(pkg);
      SoloCleanApplication.getInstance().startActivity(mIntent);
    } else {
      openStoreDetails(pkg, campaign);
    }
  }

  public static void openStore(String pkg) {
    openStoreDetails(pkg, null);
  }

  public static void openStoreDetails(String pkg, final String campaign) {
    boolean marketFound = false;

    final Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
    otherAppsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // look for Google Play application
    if (SystemUtils.isPackageInstalled("com.android.vending")) {
      otherAppsIntent.setData(buildStoreUri(pkg, false, campaign));
      otherAppsIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");

      marketFound = true;

      SoloCleanApplication.getInstance().startActivity(otherAppsIntent);
    }


    // if GP not present on device, open web browser
    if (!marketFound) {
      otherAppsIntent.setData(buildStoreUri(pkg, true, campaign));
      // resolveActivity guards the browser fallback: if nothing can open the https URL, the method
      // returns without starting anything.
      if (otherAppsIntent.resolveActivity(SoloCleanApplication.getInstance().getPackageManager()) != null) {
        SoloCleanApplication.getInstance().startActivity(otherAppsIntent);
      }
    }
  }

  private static Uri buildStoreUri(String pkg, boolean isGooglePlay, String campaign) {
    Uri uri;
    if (isGooglePlay) {
      uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkg);
    } else {
      uri = Uri.parse("market://details?id=" + pkg);
    }

    // These overrides apply whichever store URI was chosen first, e.g. the third listed package
    // with campaign "home" gets a link ending in c=home.
    if ("com.solo.security".equals(pkg)) {
      uri = Uri.parse("https://app.appsflyer.com/com.solo.security?pid=soloclean&c=" + campaign);
    } else if ("com.ztapps.lockermaster".equals(pkg)) {
      uri = Uri.parse("https://app.appsflyer.com/com.ztapps.lockermaster?pid=soloclean&c=" + campaign);
    } else if ("home.solo.launcher.free".equals(pkg)) {
      uri = Uri.parse("https://app.appsflyer.com/home.solo.launcher.free?pid=soloclean&c=" + campaign);
    }
    return uri;
  }
}
