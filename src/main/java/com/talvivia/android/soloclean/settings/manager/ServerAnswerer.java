package com.talvivia.android.soloclean.settings.manager;

import android.content.Context;

import com.talvivia.android.soloclean.settings.util.SettingToggle;

/**
 * Follows the update server's switch-off answer.
 */
public class ServerAnswerer {
    private ServerAnswerer() {
    }

    /**
     * Turns off the switches the background reminders read (memory and junk reminders), as the
     * user could in the settings screen. The caller cancels the pending alarms.
     */
    public static void disable(Context context) {
        SettingToggle.notificationSmartMode.setEnabled(false);
        SettingToggle.memoryScan.setEnabled(false);
        SettingToggle.storageInsufficient.setEnabled(false);
    }
}
