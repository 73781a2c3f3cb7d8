/*
 * Service that sets up ToolboxManager when created and passes each start intent's toolType and
 * sourceType extras (0 if absent) to it. It remembers the last start it handled and runs that
 * start again when the service is destroyed.
 */
package com.talvivia.android.soloclean.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.toolbar.notification.ToolboxManager;
import com.tencent.bugly.crashreport.CrashReport;

public class AutoStartService extends Service {
  private final String logTag = "AutoStartService";

  private Intent lastIntent;
  private int lastFlags;
  private int lastStartId;

  public static void start(Context context) {
    Intent serviceIntent = new Intent(context, AutoStartService.class);
    context.startService(serviceIntent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    Logger.log(logTag, "onCreate");
    ToolboxManager.getInstance().init(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      int toolType = intent.getIntExtra("toolType", 0);
      int sourceType = intent.getIntExtra("sourceType", 0);
      try {
        ToolboxManager.getInstance().handleAction(toolType, sourceType);
      } catch (RuntimeException e) {
        // Runtime failures from the action are reported to Bugly and do not stop the service.
        CrashReport.postCatchedException(e);
      }

      lastIntent = intent;
      lastFlags = flags;
      lastStartId = startId;
      Logger.log(logTag, "onStart");
    }
    // START_STICKY lets the system recreate the service after it is killed; such a restart may
    // bring a null intent, which the check above skips.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    // Runs the remembered start again; if none was handled, lastIntent is null and nothing is
    // dispatched.
    onStartCommand(lastIntent, lastFlags, lastStartId);
  }
}
