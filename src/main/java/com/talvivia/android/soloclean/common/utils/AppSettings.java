/*
 * Holds app-wide settings in the private "setting" SharedPreferences file. These include
 * first-start and one-shot flags, '#'-joined ignore lists for boost and clean, and the last boost,
 * clean, CPU cool and battery save times with the intervals that make each due again. Generic
 * typed getters and putters work on any key in the same file. Writers use apply(), so readers see
 * a new value at once while the disk write happens in the background. The default boost ignore
 * list and the boost shortcut are each set up on a TaskRunner task, guarded by a stored flag.
 */
package com.talvivia.android.soloclean.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvivia.android.boostlibrary.config.BoostWhiteList;
import com.talvivia.android.boostlibrary.utils.DeviceUtils;
import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.SoloCleanApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class AppSettings {
  private final static String KEY_BOOST_IGNORE_LIST = "KEY_BOOST_IGNORE_LIST";
  private final static String KEY_BOOST_IGNORE_INIT = "KEY_BOOST_IGNORE_INIT";
  private final static String KEY_CLEAN_IGNORE_LIST = "KEY_CLEAN_IGNORE_LIST";

  private static final String KEY_BOOST_LAST_TIME = "KEY_BOOST_LAST_TIME";
  private static final String KEY_BOOST_SHORT_CUT_ADDED = "KEY_BOOST_SHORT_CUT_ADDED";
  private static final String KEY_BOOST_SHORTCUT_LAST_BOOST_TIEM = "KEY_BOOST_SHORTCUT_LAST_BOOST_TIEM";
  private static final String KEY_CLEAN_LAST_TIME = "KEY_CLEAN_LAST_TIME";

  private final static String KEY_HOT_WORD_LOAD_DATA_LAST_TIME = "KEY_HOT_WORD_LOAD_DATA_LAST_TIME";
  private final static String KEY_FIRST_START = "KEY_FIRST_START";
  private final static String KEY_CPU_TEMP_PATH = "KEY_CPU_TEMP_PATH";
  private final static String KEY_SOLOCLEANER_IS_FORGROUND = "KEY_SOLOCLEANER_IS_FORGROUND";
  private final static String KEY_CPU_COOL_LAST_TIME = "KEY_CPU_COOL_LAST_TIME";
  private final static String KEY_BATTERY_SAVE_LAST_TIME = "KEY_BATTERY_SAVE_LAST_TIME";
  private final static String KEY_SHOW_APK_FILE_DELETE_DIALOG = "KEY_SHOW_APK_FILE_DELETE_DIALOG";
  private final static String KEY_VERSION_UPDATE_REMIND_TIME = "KEY_VERSION_UPDATE_REMIND_TIME";

  /**
   * Opened once, when the class loads, so SoloCleanApplication.getInstance() must already return
   * the application before AppSettings is first touched.
   */
  private final static SharedPreferences prefs = SoloCleanApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);

  private static AppSettings instance = null;

  /**
   * Creates the single instance lazily; the re-check inside the lock stops two threads that both
   * saw null from each building one.
   */
  public static AppSettings getInstance() {
    if (instance == null) {
      synchronized (AppSettings.class) {
        if (instance == null) {
          instance = new AppSettings();
        }
      }
    }
    return instance;
  }

  private AppSettings() {
  }

  public void setVersionUpdateRemindTime(Long timeMills) {
    // putLong unboxes timeMills, so it must not be null.
    prefs.edit().putLong(KEY_VERSION_UPDATE_REMIND_TIME, timeMills).apply();
  }

  public long getVersionUpdateRemindTime() {
    return prefs.getLong(KEY_VERSION_UPDATE_REMIND_TIME, 0);
  }

  public void markFirstStartDone() {
    prefs.edit().putBoolean(KEY_FIRST_START, false).apply();
  }

  public boolean isFirstStart() {
    // A first start is assumed until markFirstStartDone stores false.
    return prefs.getBoolean(KEY_FIRST_START, true);
  }

  public void clearFlag(String flag) {
    prefs.edit().putBoolean(flag, false).apply();
  }

  /**
   * Any flag name counts as set until clearFlag stores false for it; these keys share the file
   * with the named settings above.
   */
  public boolean isFlagSet(String flag) {
    return prefs.getBoolean(flag, true);
  }

  private void setBoostIgnoreInit(boolean boostIgnoreInit) {
    prefs.edit().putBoolean(KEY_BOOST_IGNORE_INIT, boostIgnoreInit).apply();
  }

  private boolean isBoostIgnoreInit() {
    // False until initDefaultIgnoreList has run once.
    return prefs.getBoolean(KEY_BOOST_IGNORE_INIT, false);
  }

  /**
   * Reads the boost or clean list, stored as one '#'-joined string; e.g. "com.a#com.b" gives
   * [com.a, com.b]. A missing or empty value gives a new empty list, and either path returns a
   * fresh mutable ArrayList.
   */
  public List<String> getIgnoreList(boolean isForClean) {
    String ignoreList = prefs.getString(isForClean ? KEY_CLEAN_IGNORE_LIST : KEY_BOOST_IGNORE_LIST, null);
    ArrayList<String> result;
    if (!TextUtils.isEmpty(ignoreList)) {
      result = new ArrayList<>(Arrays.asList(ignoreList.split("#")));
      if (result != null) {
        return result;
      }
    }
    result = new ArrayList<>();
    return result;
  }

  /**
   * Joins entries with '#' and no trailing separator, so [com.a, com.b] is stored as
   * "com.a#com.b", and an empty list as "", which getIgnoreList reads back as empty. Entries must
   * not contain '#', or they come back split.
   */
  public void setIgnoreList(List<String> ignoreList, boolean isForClean) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < ignoreList.size(); ++i) {
      builder.append(ignoreList.get(i));
      if (i != ignoreList.size() - 1) {
        builder.append("#");
      }
    }

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(isForClean ? KEY_CLEAN_IGNORE_LIST : KEY_BOOST_IGNORE_LIST, builder.toString());
    editor.apply();
  }

  /**
   * Builds the default boost ignore list on a background task, once. It stores the init flag
   * first, then saves the installed whitelist packages as the boost list, replacing any stored
   * one.
   */
  public void initDefaultIgnoreList(final Context context) {
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        if (!isBoostIgnoreInit()) {
          setBoostIgnoreInit(true);
          // The launcher and input-method packages are added only when this call is the one that
          // loads the whitelist.
          if (!BoostWhiteList.isLoaded()) {
            BoostWhiteList.load();
            BoostWhiteList.getPackages().add(DeviceUtils.getLauncherPackage(context));
            BoostWhiteList.getPackages().add(DeviceUtils.getInputMethodPackage(context));
          }
          List<String> ignoreList = new ArrayList<>();
          for (String app : BoostWhiteList.getPackages()) {
            if (SystemUtils.isPackageInstalled(app)) {
              ignoreList.add(app);
            }
          }

          setIgnoreList(ignoreList, false);
        }
      }
    });
  }

  /**
   * Creates the boost shortcut on a background task. The added flag is stored before the creation
   * call, so creation is tried at most once while that flag stays stored.
   */
  public void addBoostShortcut() {
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        if (!isBoostShortcutAdded()) {
          setBoostShortcutAdded();
          ShortcutUtils.createBoostShortcut(SoloCleanApplication.getInstance());
        }
      }
    });

  }

  private boolean isBoostShortcutAdded() {
    return prefs.getBoolean(KEY_BOOST_SHORT_CUT_ADDED, false);
  }

  private void setBoostShortcutAdded() {
    prefs.edit().putBoolean(KEY_BOOST_SHORT_CUT_ADDED, true).apply();
  }

  public void updateBoostShortcutTime() {
    prefs.edit().putLong(KEY_BOOST_SHORTCUT_LAST_BOOST_TIEM, System.currentTimeMillis()).apply();
  }

  private long getBoostShortcutTime() {
    return prefs.getLong(KEY_BOOST_SHORTCUT_LAST_BOOST_TIEM, 0);
  }

  public boolean isBoostShortcutDue() {
    // Due when at least 2 minutes (120000 ms) have passed since updateBoostShortcutTime; with no
    // stored time the reference is 0, so it is due.
    return System.currentTimeMillis() - getBoostShortcutTime() >=  2 * 60 * 1000;
  }

  /**
   * The generic accessors from here on read and write any key in the same file, so a caller's key
   * can match one of the KEY_ constants.
   */
  public String getString(String key, String value) {
    return prefs.getString(key, value);
  }

  public void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  public boolean shouldShowApkDeleteDialog() {
    // The dialog is shown by default until setShowApkDeleteDialog(false) is called.
    return prefs.getBoolean(KEY_SHOW_APK_FILE_DELETE_DIALOG, true);
  }

  public void setShowApkDeleteDialog(boolean show) {
    prefs.edit().putBoolean(KEY_SHOW_APK_FILE_DELETE_DIALOG, show).apply();
  }

  public void updateBoostTime() {
    prefs.edit().putLong(KEY_BOOST_LAST_TIME, System.currentTimeMillis()).apply();
  }

  private long getBoostTime() {
    return prefs.getLong(KEY_BOOST_LAST_TIME, 0);
  }

  public boolean isBoostDue() {
    // Strictly more than 40 s: a boost recorded at t is due again from t + 40001 ms, and a device
    // that never boosted counts as due.
    return System.currentTimeMillis() - getBoostTime() >  40 * 1000;
  }

  public void updateCleanTime() {
    prefs.edit().putLong(KEY_CLEAN_LAST_TIME, System.currentTimeMillis()).apply();
  }

  private long getCleanTime() {
    return prefs.getLong(KEY_CLEAN_LAST_TIME, 0);
  }

  public boolean isCleanDue() {
    // Same 40-second rule as isBoostDue, measured from the clean timestamp.
    return System.currentTimeMillis() - getCleanTime() >  40 * 1000;
  }

  public long getHotWordLoadTime() {
    return prefs.getLong(KEY_HOT_WORD_LOAD_DATA_LAST_TIME, 0);
  }

  public void setHotWordLoadTime(long time) {
    prefs.edit().putLong(KEY_HOT_WORD_LOAD_DATA_LAST_TIME, time).apply();
  }

  public boolean isSoloCleanerForeground() {
    return prefs.getBoolean(KEY_SOLOCLEANER_IS_FORGROUND, false);
  }

  public void setSoloCleanerForeground(boolean isForeground) {
    prefs.edit().putBoolean(KEY_SOLOCLEANER_IS_FORGROUND, isForeground).apply();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }

  public long getLong(String key, long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }

  public void putLong(String key, long value) {
    prefs.edit().putLong(key, value).apply();
  }

  public void putInt(String key, int value) {
    prefs.edit().putInt(key, value).apply();
  }

  public int getInt(String key, int value) {
    return prefs.getInt(key, value);
  }

  public Map<String, ?> getAllPreferences() {
    return prefs.getAll();
  }

  public String getCpuTempPath() {
    // null when no path has been stored.
    return prefs.getString(KEY_CPU_TEMP_PATH, null);
  }

  public void setCpuTempPath(String path) {
    prefs.edit().putString(KEY_CPU_TEMP_PATH, path).apply();
  }

  /**
   * Stores the caller's timestamp as given; isCpuCoolDue compares it with the current clock.
   */
  public void setCpuCoolTime(long coolTime) {
    prefs.edit().putLong(KEY_CPU_COOL_LAST_TIME, coolTime).apply();
  }

  public long getCpuCoolTime() {
    return prefs.getLong(KEY_CPU_COOL_LAST_TIME, 0);
  }

  public boolean isCpuCoolDue() {
    // Due after more than 5 minutes (300000 ms); a cool stored at t is due again from t + 300001.
    return System.currentTimeMillis() - getCpuCoolTime() > 5 * 60 * 1000;
  }

  public void setBatterySaveTime(long coolTime) {
    prefs.edit().putLong(KEY_BATTERY_SAVE_LAST_TIME, coolTime).apply();
  }

  public long getBatterySaveTime() {
    return prefs.getLong(KEY_BATTERY_SAVE_LAST_TIME, 0);
  }

  public boolean isBatterySaveDue() {
    // Same 5-minute rule as isCpuCoolDue, measured from the battery-save time.
    return System.currentTimeMillis() - getBatterySaveTime() > 5 * 60 * 1000;
  }
}
