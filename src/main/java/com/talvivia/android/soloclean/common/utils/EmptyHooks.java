package com.talvivia.android.soloclean.common.utils;

/**
 * Both hooks have no body, so calling them has no effect.
 */
public class EmptyHooks {

  public static void onStartHook() {
    // do nothing
  }

  public static void onStopHook() {
    // do nothing
  }
}
