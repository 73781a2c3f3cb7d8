package com.talvivia.android.soloclean.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talvivia.android.soloclean.SoloCleanApplication;

public class PackageChangeReceiver {
  private boolean registered;
  private OnPackageChangeListener listener;

  private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The data string has the form "package:<name>", and splitting on ":" keeps the name. The
      // full string is kept unless there are exactly two parts.
      String packageName = intent.getDataString();
      String[] parts = packageName.split(":");
      if (parts.length == 2) {
        packageName = parts[1];
      }
      // Nothing is reported without a listener or with an empty name, and actions other than added
      // or removed are dropped. The removal that an update sends first is dropped too: the package
      // stays, and the added broadcast that follows reports it.
      if (listener != null && !TextUtils.isEmpty(packageName)) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
            && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
          listener.onPackageRemoved(packageName);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
          listener.onPackageAdded(packageName);
        }
      }
    }
  };
  private final IntentFilter intentFilter = new IntentFilter();

  public PackageChangeReceiver() {
    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    // Without the "package" scheme, these broadcasts would not match the filter.
    intentFilter.addDataScheme("package");
  }

  /**
   * Registers once on the application context. Calls while already registered are ignored,
   * including their listener, so the first listener stays until unregister.
   */
  public void register(OnPackageChangeListener listener) {
    if (!registered) {
      SoloCleanApplication.getInstance().registerReceiver(packageReceiver, intentFilter);
      this.listener = listener;
      registered = true;
    }
  }

  public void unregister() {
    if (registered) {
      SoloCleanApplication.getInstance().unregisterReceiver(packageReceiver);
      registered = false;
    }
  }

  public interface OnPackageChangeListener {
    void onPackageRemoved(String packageName);

    void onPackageAdded(String packageName);
  }
}
