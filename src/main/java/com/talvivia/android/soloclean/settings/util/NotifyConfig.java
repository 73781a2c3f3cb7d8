/*
 * Reads notification thresholds and switches from a content provider, falling back to built-in
 * defaults. Every getter goes through queryConfig, which scans the provider's rows for a matching
 * "key" column and returns its "value", or "" when the cursor is null or no row matches. The typed
 * helpers turn an empty result into the caller's default. When smart mode is on or unset, the
 * memory, period and junk getters ignore stored values and return the first entry of each option
 * array.
 */
package com.talvivia.android.soloclean.settings.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class NotifyConfig {
    private NotifyConfig() {
    }

    /**
     * These are the allowed option arrays; the first element of each one is the default defined
     * below.
     */
    public static final Integer[] memoryLevels = new Integer[] {70, 75, 80, 85, 90, 95};
    public static final Integer[] cleanPeriods = new Integer[] {1, 3, 7, 14};
    public static final Integer[] junkSizes = new Integer[] {100, 300, 500};

    /**
     * Taken from the arrays, so reordering an array changes its default.
     */
    public static final int defaultMemoryLevel = memoryLevels[0];
    public static final int defaultCleanPeriod = cleanPeriods[0];
    public static final int defaultJunkSize = junkSizes[0];


    /**
     * Makes two provider queries when smart mode is off: one for the mode flag and one for the
     * level.
     */
    public static int getMemoryLevel(Context context) {
        boolean smartMode = getBoolConfig(context, "KEY_SETTINGS_NOTIFICATION_SMART_MODE", true);
        return  smartMode ? defaultMemoryLevel : getIntConfig(context,
                "KEY_SETTINGS_NOTIFICATION_MEMORY_LEVEL", defaultMemoryLevel);
    }

    public static int getCleanPeriod(Context context) {
        boolean smartMode = getBoolConfig(context, "KEY_SETTINGS_NOTIFICATION_SMART_MODE", true);
        return  smartMode ? defaultCleanPeriod : getIntConfig(context,
                "KEY_SETTINGS_NOTIFICATION_CLEAN_PERIOD", defaultCleanPeriod);
    }

    public static int getJunkSize(Context context){
        boolean smartMode = getBoolConfig(context, "KEY_SETTINGS_NOTIFICATION_SMART_MODE", true);
        return  smartMode ? defaultJunkSize : getIntConfig(context,
                "KEY_SETTINGS_NOTIFICATION_CLEAN_JUNK_SIZE", defaultJunkSize);
    }

    /**
     * True if either smart mode or memory scan is on; both count as on when the provider holds no
     * value for them.
     */
    public static boolean isNotificationEnabled(Context context) {
        return getBoolConfig(context, "KEY_SETTINGS_NOTIFICATION_SMART_MODE", true)
                || getBoolConfig(context, "KEY_SETTINGS_MEMORY_SCAN", true);
    }

    // Looks up a value by key in the notify config provider; "" when absent.
    private static String queryConfig(Context context, String key) {
        // Every key is looked up through this same URI; the key is matched row by row in the loop,
        // not in the query.
        Uri uri = Uri.parse("content://com.talvivia.android.soloclean.notifyconfig/KEY_SETTINGS_STORAGE_INSUFFICIENT");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Returns the first matching row's value, closing the cursor before returning; a
                // null stored value comes back as null, which the helpers treat like an empty one.
                if (key.equals(cursor.getString(cursor.getColumnIndex("key")))) {
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    cursor.close();
                    return value;
                }
            }
            cursor.close();
        }
        return "";
    }

    private static boolean getBoolConfig(Context context, String key, boolean defaultvalue) {
        String value = queryConfig(context, key);
        // Boolean.valueOf is true only for "true" in any case; any other non-empty text, such as
        // "1", yields false rather than the default.
        return !TextUtils.isEmpty(value) ? Boolean.valueOf(value) : defaultvalue;
    }

    private static int getIntConfig(Context context, String key, int defaultvalue) {
        String value = queryConfig(context, key);
        // A non-numeric value makes Integer.valueOf throw NumberFormatException; a valid result is
        // unboxed to int.
        return !TextUtils.isEmpty(value) ? Integer.valueOf(value) : defaultvalue;
    }
}
