package com.talvivia.android.soloclean.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.talvivia.android.soloclean.R;

import java.util.UUID;

public class NotificationHelper {
  /**
   * Convenience wrapper to show a notification
   *
   * @param context    context
   * @param cls        the component name of the activity that will be launched when user clicks the notification
   * @param title      title
   * @param content    content
   * @param iconResId  icon shown in the notification layout
   * @param ntfIconRes small icon shown on the status bar
   * @param ntfId      -1 for a random notification id
   * @param buttonText if null, hide the button from view
   */
  public static void showNotification(Context context, ComponentName cls, String title, String content,
                                      int iconResId, int ntfIconRes, int ntfId, String buttonText) {
    String packageName = context.getPackageName();
    RemoteViews layout = new RemoteViews(packageName, R.layout.custom_notification_layout);
    layout.setImageViewResource(R.id.notification_icon, iconResId);
    // Title and content are parsed as HTML, so tags render and literal "<" or "&" must be escaped.
    layout.setTextViewText(R.id.notification_title, Html.fromHtml(title));
    layout.setTextViewText(R.id.notification_content, Html.fromHtml(content));
    // Only null hides the button; an empty string still shows an empty one.
    if (buttonText == null) {
      layout.setViewVisibility(R.id.notification_click_btn, View.GONE);
    } else {
      layout.setViewVisibility(R.id.notification_click_btn, View.VISIBLE);
      layout.setTextViewText(R.id.notification_click_btn, buttonText);
    }

    Intent i = new Intent();
    i.setComponent(cls);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.putExtra("sourceType", 2);

    // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent of an earlier notification
    // with the same component, so an older notification's click keeps working.
    PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    builder.setContentIntent(pi)
            .setPriority(Notification.PRIORITY_MAX)
            .setContent(layout)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(ntfIconRes)
            .setAutoCancel(true)
            .setSound(alertSound);

    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (ntfId == -1) {
      // A hash of a random UUID gives a fresh id that may be negative, so each call adds a
      // separate notification.
      ntfId = UUID.randomUUID().toString().hashCode();
    }
    // Reusing an id replaces the notification already shown under it.
    mNotificationManager.notify(ntfId, builder.build());
  }
}
