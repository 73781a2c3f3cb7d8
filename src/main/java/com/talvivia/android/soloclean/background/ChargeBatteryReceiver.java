/*
 * Posts a charge-battery notification that opens SettingsActivity whenever this receiver gets a
 * broadcast. It never reads the intent's action or extras, so every delivered intent produces the
 * same notification.
 */
package com.talvivia.android.soloclean.background;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.NotificationHelper;

public class ChargeBatteryReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ComponentName componentName = new ComponentName(
        "com.talvivia.android.soloclean",
        "com.talvivia.android.soloclean.settings.view.impl.SettingsActivity");
    // Passes 4 and a null final argument, where CleanNotifyReceiver passes a string resource in
    // that position.
    NotificationHelper.showNotification(
        context,
        componentName,
        context.getResources().getString(R.string.notification_charge_battery_title),
        context.getResources().getString(R.string.notification_charge_battery_content),
        R.mipmap.notificaiton_charge_battery_icon,
        R.mipmap.ic_notification,
        4,
        null
    );
  }
}
