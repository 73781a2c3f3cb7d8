/*
 * Returns true if accessibility is enabled. Otherwise it opens the accessibility settings and
 * returns false, so callers must check again after the user returns.
 */
package com.talvivia.android.soloclean.common.utils;

import android.content.Context;

import com.talvivia.android.boostlibrary.utils.AccessibilityHelper;

public class PermissionChecker {
  public static boolean checkPermission(Context context) {
    if (AccessibilityHelper.isAccessibilityEnabled(context)) {
      return true;
    }
    AccessibilityHelper.openAccessibilitySettings(context);
    return false;
  }
}
