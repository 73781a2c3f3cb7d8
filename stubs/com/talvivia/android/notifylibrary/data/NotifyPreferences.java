// Replacement for the maker's notify library (not available): the persisted "notification manager on" switch.
package com.talvivia.android.notifylibrary.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the notification manager.
 */
public class NotifyPreferences {
    private static final String PREFS_NAME = "notify_library";
    private static final String KEY_ENABLED = "notify_manager_enabled";

    private final SharedPreferences mPrefs;

    public NotifyPreferences(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return mPrefs.getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
