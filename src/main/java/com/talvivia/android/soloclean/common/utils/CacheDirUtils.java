/*
 * Builds paths inside the application's cache directory. The directory is created, if missing,
 * before each path is returned. For example, getCacheFile("a.png") yields the cache path, a
 * separator, then "a.png".
 */
package com.talvivia.android.soloclean.common.utils;

import com.talvivia.android.soloclean.SoloCleanApplication;

import java.io.File;

public class CacheDirUtils {
  /**
   * Resolved once when the class first loads, so the application instance must already exist by
   * then.
   */
  public static final String cacheDirPath = SoloCleanApplication.getInstance().getCacheDir().getAbsolutePath();

  private static void ensureCacheDir() {
    File dir = new File(getCacheDirPath());
    if (!dir.exists() || !dir.isDirectory()) {
      dir.mkdirs();
    }
  }

  private static String getCacheDirPath() {
    return cacheDirPath;
  }

  public static String getCacheDirWithSlash() {
    ensureCacheDir();

    return getCacheDirPath() + File.separator;
  }

  public static String getCacheFile(String fileName) {
    ensureCacheDir();
    return getCacheDirPath() + File.separator + fileName;
  }
}
