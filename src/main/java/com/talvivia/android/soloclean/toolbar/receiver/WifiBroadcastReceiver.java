package com.talvivia.android.soloclean.toolbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.toolbar.notification.ToolboxManager;

/**
 * Registered by ToolboxManager.init for Wi-Fi state changes. Refreshes the toolbar's Wi-Fi icon
 * (button type 3, refresh only) and reposts the notification.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ToolboxManager.getInstance().handleAction(3, 0);
  }
}
