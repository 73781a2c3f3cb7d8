package com.talvivia.android.soloclean.clean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.cleanlibrary.clean.CleanService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The device's part for the clean screens: binding the services the screens bind, files in the
 * sandbox, and time passing.
 */
final class CleanTestDevice {
  private CleanTestDevice() {
  }

  /**
   * Lets the screens' bindService calls reach the real services, as the system would.
   */
  static void bindServicesOnRequest() {
    Application app = RuntimeEnvironment.getApplication();
    bindOnRequest(app, Robolectric.buildService(CleanService.class).create().get());
    bindOnRequest(app, Robolectric.buildService(BoostService.class).create().get());
  }

  private static void bindOnRequest(Application app, Service service) {
    Intent intent = new Intent(app, service.getClass());
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName(app, service.getClass()), service.onBind(intent));
  }

  static File plant(File file, int size) throws IOException {
    assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[size]);
    }
    return file;
  }

  /**
   * Runs the main thread and lets both real and device time pass until the condition holds.
   */
  static boolean await(Callable<Boolean> condition, int seconds) throws Exception {
    for (int i = 0; i < seconds * 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.call()) {
        return true;
      }
      Thread.sleep(50);
    }
    return false;
  }
}
