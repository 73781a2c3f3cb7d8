// Replacement for the maker's notify library (not available): whether this app holds notification-listener access.
package com.talvivia.android.notifylibrary;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Notification-listener access of this app.
 */
public class NotificationAccess {
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    /**
     * True when the user has granted this app's listener service access to notifications.
     */
    public static boolean isEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        String packageName = context.getPackageName();
        for (String name : listeners.split(":")) {
            if (name.startsWith(packageName + "/")) {
                return true;
            }
        }
        return false;
    }
}
