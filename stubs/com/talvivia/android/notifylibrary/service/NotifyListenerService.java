// Replacement for the maker's notify library (not available): plain stand-in for the listener service that notification access is granted to.
package com.talvivia.android.notifylibrary.service;

import android.service.notification.NotificationListenerService;

/**
 * The service the system binds once the user grants notification access; the notification
 * cleaner that runs inside it in the library is not rebuilt.
 */
public class NotifyListenerService extends NotificationListenerService {
}
