package com.talvivia.android.soloclean.toolbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.toolbar.notification.ToolboxManager;

/**
 * Registered by ToolboxManager.init for ringer mode changes. Refreshes the toolbar's sound icon
 * (button type 6, refresh only) and reposts the notification.
 */
public class SoundBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ToolboxManager.getInstance().handleAction(6, 0);
  }
}
