package com.talvivia.android.soloclean.common.utils;

import android.util.Log;

/**
 * Static log helpers over android.util.Log. log writes at debug level.
 */
public class Logger {

  public static void log(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, msg);
  }
}
