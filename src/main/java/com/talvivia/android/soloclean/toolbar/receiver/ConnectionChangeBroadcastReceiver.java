package com.talvivia.android.soloclean.toolbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.toolbar.notification.ToolboxManager;

/**
 * Registered by ToolboxManager.init for connectivity changes. Refreshes the toolbar's mobile data
 * icon (button type 4, refresh only) and reposts the notification.
 */
public class ConnectionChangeBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ToolboxManager.getInstance().handleAction(4, 0);
  }
}
