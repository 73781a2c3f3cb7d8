package com.talvivia.android.soloclean.common.utils;

import android.content.Context;

public class ScreenUtils {

  /**
   * Rounded to the nearest pixel, e.g. 56 dp at density 3 gives 168.
   */
  public static int dpToPx(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * The shorter side in pixels, so the size is the same in both orientations.
   */
  public static int getScreenSize(Context context) {
    return Math.min(getScreenWidth(context), getScreenHeight(context));
  }

  /**
   * 0 when the system declares no status bar height.
   */
  public static int getStatusBarHeight(Context context) {
    int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
  }
}
