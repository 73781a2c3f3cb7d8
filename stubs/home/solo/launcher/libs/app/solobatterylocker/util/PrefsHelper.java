// Replacement for the maker's solobatterylocker library (not available): the locker's own settings file.
package home.solo.launcher.libs.app.solobatterylocker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the battery locker, kept in one preferences file of its own.
 */
public class PrefsHelper {
    public static final String PREFS_NAME = "solo_battery_locker";
    public static final String KEY_BATTERY_LOCK = "settings_battery_lock_key";

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isBatteryLockEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_BATTERY_LOCK, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
