// Replacement for the maker's notify library (not available): whether the notification manager is in use.
package com.talvivia.android.notifylibrary.manager;

import android.content.Context;

import com.talvivia.android.notifylibrary.NotificationAccess;
import com.talvivia.android.notifylibrary.data.NotifyPreferences;

/**
 * The notification manager: in use when access is granted and its switch is on.
 */
public class NotifyManager {
    private final Context mContext;

    public NotifyManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean areNotificationsEnabled() {
        return NotificationAccess.isEnabled(mContext) && new NotifyPreferences(mContext).isEnabled();
    }
}
