/*
 * Plays out an app install from end to end. setUp copies an APK from test resources to Download on
 * external storage, startFromInstall hands a PACKAGE_ADDED intent straight to the manifest's
 * receiver and builds the activity it starts, and awaitDialog polls the main looper for the
 * dialog. One test checks that the dialog names the app and that its clean button deletes the file
 * and finishes the activity. The other ticks the checkbox and checks that the next install
 * finishes at once, with no dialog and the file kept.
 */
package com.talvivia.android.soloclean.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.view.impl.ApkFileDeleteActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * An app install brings up the offer to delete that app's APK from external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkInstalledTest {
  private Application context;
  private File apk;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    // The settings outlive each test's application: start from the default.
    AppSettings.getInstance().setShowApkDeleteDialog(true);
    apk = new File(Environment.getExternalStorageDirectory(), "Download/example.apk");
    // mkdirs returns false when the directory already exists, so this needs Download to be absent
    // at the start of each test.
    assertTrue(apk.getParentFile().mkdirs());
    // getResourceAsStream returns null for a missing resource, which makes in.read throw
    // NullPointerException.
    try (InputStream in = getClass().getResourceAsStream("/clean/installed.apk");
         FileOutputStream out = new FileOutputStream(apk)) {
      byte[] buffer = new byte[4096];
      // Copies in 4 KB chunks; read returns -1 at end of stream, which ends the loop.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    }
  }

  @Test
  public void installOffersToDeleteTheAppsApk() throws Exception {
    Activity activity = startFromInstall();
    Dialog dialog = awaitDialog();

    TextView name = (TextView) dialog.findViewById(R.id.clean_installed_apk_dialog_name_txt);
    assertEquals("Example App", name.getText().toString());
    dialog.findViewById(R.id.clean_installed_apk_dialog_clean_btn).performClick();
    // Polls for the file to go, up to 3000 times at 10 ms, about 30 s; a timeout shows up below as
    // the file still existing.
    for (int i = 0; i < 3000 && apk.exists(); i++) {

      Thread.sleep(10);
    }
    assertFalse(apk.exists());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void dontShowAgainStopsTheOffer() throws Exception {
    startFromInstall();
    Dialog dialog = awaitDialog();
    // Ticks the checkbox and cancels; the second install then shows whether that choice was
    // stored.
    dialog.findViewById(R.id.clean_installed_apk_dialog_checkbox).performClick();
    dialog.findViewById(R.id.clean_installed_apk_dialog_cancel_btn).performClick();
    // Clears the recorded latest dialog, so the null check below sees only dialogs from the second
    // start.
    ShadowDialog.reset();

    Activity second = startFromInstall();
    assertTrue(second.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());

    // Cancelling leaves the APK on disk.
    assertTrue(apk.exists());
  }

  /**
   * Delivers the system's PACKAGE_ADDED broadcast to the receivers the manifest declares for it
   * (Robolectric's own delivery drops the data scheme of manifest filters), then starts the
   * activity the receiver asks for.
   */
  private Activity startFromInstall() throws Exception {
    // The package: URI carries the installed package's name.
    Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.installed"));
    List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(added, 0);
    // Exactly one receiver has to match this intent, or the test fails here.
    assertEquals(1, receivers.size());
    ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
        .onReceive(context, added);
    // The shadow application records the receiver's startActivity, and the activity is built from
    // that intent.
    Intent started = shadowOf(context).getNextStartedActivity();
    assertEquals(ApkFileDeleteActivity.class.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(ApkFileDeleteActivity.class, started).setup().get();
  }

  private Dialog awaitDialog() throws InterruptedException {
    // Up to 6000 polls at 10 ms, about 60 s; on timeout it returns null, and the caller's first
    // use of the dialog throws NullPointerException.
    for (int i = 0; i < 6000; i++) {

      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();

      // A dialog that exists but is not showing yet, or has been dismissed, does not count.
      if (dialog != null && dialog.isShowing()) {
        return dialog;
      }
      Thread.sleep(10);
    }
    return null;
  }
}
