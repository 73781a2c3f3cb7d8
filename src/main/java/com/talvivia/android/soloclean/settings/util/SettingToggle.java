/*
 * Wraps boolean switches stored in AppSettings, each named by a fixed key and defaulting to on.
 * The shared instances are created when the class loads, and each caches its stored value in
 * enabled. isEnabled still reads AppSettings on every call and uses the cached flag only as the
 * fallback when the key is absent.
 */
package com.talvivia.android.soloclean.settings.util;

import com.talvivia.android.soloclean.common.utils.AppSettings;

public class SettingToggle {
    public static final SettingToggle notification = new SettingToggle("KEY_SETTINGS_NOTIFICATION", true);
    public static final SettingToggle toolbar = new SettingToggle("KEY_SETTINGS_TOOLBAR", true);
    public static final SettingToggle memoryScan = new SettingToggle("KEY_SETTINGS_MEMORY_SCAN", true);
    public static final SettingToggle boostBoot = new SettingToggle("KEY_SETTINGS_BOOST_BOOT", true);
    public static final SettingToggle storageInsufficient = new SettingToggle("KEY_SETTINGS_STORAGE_INSUFFICIENT", true);
    public static final SettingToggle notificationSmartMode = new SettingToggle("KEY_SETTINGS_NOTIFICATION_SMART_MODE", true);

    private String key;
    /**
     * Changed only by toggle; setEnabled writes storage without touching this flag.
     */
    private boolean enabled;

    private SettingToggle(String key, boolean defaultEnabled) {
        this.key = key;
        this.enabled = AppSettings.getInstance().getBoolean(key, defaultEnabled);
    }

    public boolean isEnabled() {
        return AppSettings.getInstance().getBoolean(key, enabled);
    }

    public void toggle() {
        // Flips the stored value, which setEnabled may have changed since the flag was cached,
        // and persists it.
        enabled = !isEnabled();
        AppSettings.getInstance().putBoolean(key, enabled);
    }

    /**
     * Writes storage only; isEnabled still sees the new value because it reads AppSettings rather
     * than the cached flag.
     */
    public void setEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(key, enabled);
    }
}
