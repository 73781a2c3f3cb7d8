// Replacement for the maker's notify library (not available): access check and the system page that grants it.
package com.talvivia.android.notifylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the notification-access settings and tells whether access is granted.
 */
public class NotifyHelper {
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public static boolean isEnabled(Context context) {
        return NotificationAccess.isEnabled(context);
    }

    public static void openSettings(Context context, int requestCode) {
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
