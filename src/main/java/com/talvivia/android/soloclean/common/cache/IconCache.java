package com.talvivia.android.soloclean.common.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each app's icon as a PNG file in the cache directory, so lists can show it by path.
 */
public class IconCache {
  private final Context context;
  private final File iconDir;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public IconCache(Context context) {
    this.context = context.getApplicationContext();
    this.iconDir = new File(this.context.getCacheDir(), "icons");
  }

  /**
   * Never null. The file exists only once loadIcons has written it.
   */
  public String getIconPath(String packageName) {
    return new File(iconDir, packageName + ".png").getAbsolutePath();
  }

  /**
   * Writes the icons not yet cached on a background thread, then calls the listener on the main
   * thread. An unknown package gets the default icon.
   */
  public void loadIcons(List<String> packageNames, final IconsReadyListener listener) {
    final List<String> packages = new ArrayList<>(packageNames);
    new Thread(new Runnable() {
      @Override
      public void run() {
        iconDir.mkdirs();
        for (String packageName : packages) {
          File iconFile = new File(getIconPath(packageName));
          if (!iconFile.exists()) {
            BitmapUtils.saveDrawable(
                AppUtils.getAppIcon(context.getPackageManager(), packageName), iconFile);
          }
        }
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onDataReady();
            }
          }
        });
      }
    }, "IconCache").start();
  }

  /**
   * Told when the icons asked for are on disk.
   */
  public interface IconsReadyListener {
    void onDataReady();
  }
}
