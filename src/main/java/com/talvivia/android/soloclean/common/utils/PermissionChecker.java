package com.talvivia.android.soloclean.common.utils;

import android.content.Context;

import com.talvivia.android.boostlibrary.util.AccessibilityHelper2;
import com.talvivia.android.boostlibrary.util.DeviceUtils;

public class PermissionChecker {
  /**
   * Returns true only if accessibility is already on. Otherwise it opens the settings screen and
   * returns false, so callers must check again later.
   */
  public static boolean checkPermission(Context context) {
    if (DeviceUtils.isAccessibilityEnabled(context)) {
      return true;
    }
    AccessibilityHelper2.openAccessibilitySettings(context);
    return false;
  }
}
