/*
 * Checks that a size-only start of CleanService reports the junk total by broadcast, and that the
 * manifest resolves that broadcast to exactly one receiver. Four files are planted in the emulated
 * external storage and the service is created and started. The main looper is then drained
 * repeatedly until an ACTION_JUNK_SIZE intent is recorded. Its total must count the apk, the log
 * and the data left by an absent package, but not the music file.
 */
package com.talvivia.android.soloclean.clean;

import static com.talvivia.android.soloclean.clean.CleanTestDevice.plant;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.talvivia.android.cleanlibrary.clean.CleanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * The background check starts CleanService for the junk total, which it broadcasts to the
 * manifest's CleanNotifyReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanServiceSizeTest {

  @Test
  public void startedForSizeBroadcastsTotalJunkToCleanNotifyReceiver() throws Exception {
    Application context = RuntimeEnvironment.getApplication();

    File root = Environment.getExternalStorageDirectory();
    // The expected total is 5000 + 3000 + 2000 = 10000. The 7000-byte mp3 is the control that must
    // stay out of it.
    plant(new File(root, "Download/old.apk"), 5000);
    plant(new File(root, "logs/run.log"), 3000);
    plant(new File(root, "Android/data/com.example.gone/files/data.bin"), 2000);
    plant(new File(root, "Music/song.mp3"), 7000);

    Intent start = new Intent(context, CleanService.class);
    start.putExtra("KEY_CLEAN_LIBRARY_GET_SIZE", true);
    // startCommand(0, 1) delivers the start intent after onCreate, with flags 0 and start id 1.
    Robolectric.buildService(CleanService.class, start).create().startCommand(0, 1);

    Intent broadcast = null;
    // Polling at most 6000 times at 10 ms gives the service about 60 seconds, and the loop stops
    // as soon as a matching intent is found.
    for (int i = 0; i < 6000 && broadcast == null; i++) {

      Thread.sleep(10);
      // The size is computed off the main thread, so queued main-thread work has to run before the
      // broadcast shows up among the recorded intents.
      shadowOf(Looper.getMainLooper()).idle();
      // Each pass rescans every recorded broadcast, and the last matching one is kept.
      for (Intent sent : shadowOf(context).getBroadcastIntents()) {
        if (CleanService.ACTION_JUNK_SIZE.equals(sent.getAction())) {
          broadcast = sent;
        }
      }
    }
    // The -1 default tells a missing extra apart from a real total.
    assertEquals(10000L, broadcast.getLongExtra("KEY_CLEAN_LIBRARY_TOTAL_SIZE", -1));
    // This resolves the intent against the receivers declared for the package, with no extra
    // flags.
    List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(broadcast, 0);
    assertEquals(1, receivers.size());
    assertEquals("com.talvivia.android.soloclean.background.CleanNotifyReceiver",
        receivers.get(0).activityInfo.name);

  }

}
