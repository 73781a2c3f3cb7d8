/*
 * Exercises CleanActivity through the intent its static start method sends. Tests plant real files
 * on external storage, build six junk groups shaped like a scan result holding those files, and
 * check which files are deleted, the freed size shown and the running clean total in AppSettings.
 * Other tests cover the empty case, which shows the optimal text and then a result page whose rate
 * button opens the store, and leaving mid-animation, after which the later steps must not appear.
 * Pausing ShadowChoreographer makes frames follow the looper clock, so a test can catch an
 * animation partway.
 */
package com.talvivia.android.soloclean.clean;

import static com.talvivia.android.soloclean.clean.CleanTestDevice.await;
import static com.talvivia.android.soloclean.clean.CleanTestDevice.plant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivia.android.cleanlibrary.model.BaseJunk;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.view.impl.CleanActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.SizeFormatUtils;

import home.solo.launcher.libs.app.solobatterylocker.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.ArrayList;

/**
 * The clean screen deletes what the scan selected, shows the freed size, then the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {
  private Application context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // Done before any activity is built, since the screen binds its services while it is created.
    CleanTestDevice.bindServicesOnRequest();
  }

  @Test
  public void cleanDeletesSelectedFilesAndShowsFreedSize() throws Exception {
    File root = Environment.getExternalStorageDirectory();
    // Files of 5000, 3000 and 1000 bytes; plant returns the file it wrote.
    File apk = plant(new File(root, "Download/old.apk"), 5000);
    File temp = plant(new File(root, "Download/part.tmp"), 3000);
    File log = plant(new File(root, "logs/run.log"), 1000);
    // Groups are indexed by type 0 to 5: the APK goes in group 4, and the temp and log files in
    // group 5 with the log unselected.
    ArrayList<JunkType> groups = scanResult();
    groups.get(4).getJunks().add(junk(apk, true));
    groups.get(5).getJunks().add(junk(temp, true));
    groups.get(5).getJunks().add(junk(log, false));

    // Read before the clean, so the check below is relative to any total left by earlier tests.
    long cleanedBefore = AppSettings.getInstance().getLong("KEY_STATISTICS_CLEAN_TOTAL", 0);
    // The size passed is the selected total, 5000 + 3000 = 8000; the unselected 1000-byte log is
    // not counted.
    final CleanActivity activity = start(groups, 8000);
    final TextView freed = (TextView) activity.findViewById(R.id.clean_cleaned_freed);
    // The freed label marks the end of the clean, after which the files are checked.
    assertTrue(await(() -> activity.getString(R.string.clean_freed).equals(freed.getText().toString()), 60));

    assertFalse(apk.exists());
    assertFalse(temp.exists());
    // Unselected junk stays on disk even though its group is checked.
    assertTrue(log.exists());
    // The expected number and unit come from SizeFormatUtils.splitFormattedSize rather than
    // hard-coded text.
    String[] size = SizeFormatUtils.splitFormattedSize(8000);
    assertEquals(size[0], ((TextView) activity.findViewById(R.id.clean_cleaned_free_size)).getText().toString());
    assertEquals(size[1], ((TextView) activity.findViewById(R.id.clean_cleaned_free_unit)).getText().toString());
    // The running total grows by exactly the freed 8000.
    assertEquals(cleanedBefore + 8000L, AppSettings.getInstance().getLong("KEY_STATISTICS_CLEAN_TOTAL", 0));

  }

  @Test
  public void nothingSelectedShowsOptimalThenResultPageButtonOpensStorePage() throws Exception {
    // Every other page is ruled out: the promoted apps are installed, notification access and
    // the battery lock are on, and no hot words are cached. The weighted pick then always ends
    // on the rate page. The device has the store app.
    for (String pkg : new String[]{"com.solo.security", "com.ztapps.lockermaster", "home.solo.launcher.free",
        "com.android.vending"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = pkg;
      shadowOf(context.getPackageManager()).installPackage(info);
    }
    Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
        context.getPackageName() + "/com.talvivia.android.notifylibrary.service.NotifyListenerService");
    PrefsHelper.putBoolean(context, PrefsHelper.KEY_BATTERY_LOCK, true);

    // Nothing to clean and a size of 0, so the screen shows the optimal text.
    final CleanActivity activity = start(new ArrayList<JunkType>(), 0);
    TextView optimal = (TextView) activity.findViewById(R.id.clean_cleaned_optimal_txt);
    assertEquals(activity.getString(R.string.clean_reached_optimal_status), optimal.getText().toString());
    final View guide = activity.findViewById(R.id.common_result_page_guideview);
    assertTrue(await(() -> guide.getVisibility() == View.VISIBLE, 60));

    final LottieAnimationView rate = (LottieAnimationView) guide.findViewById(R.id.end_page_rate_layout);
    // The rate page's animation loads asynchronously, so the test waits for its composition before
    // reading the button.
    assertTrue(await(() -> rate.getComposition() != null, 60));
    TextView action = (TextView) guide.findViewById(R.id.end_page_action_tv);
    assertEquals(activity.getString(R.string.end_page_rate_btn), action.getText().toString());
    action.performClick();
    Intent store = shadowOf(context).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // The click opens this app's store page through a market URI, and the screen finishes.
    assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

    assertTrue(activity.isFinishing());
  }

  @Test
  public void leavingBeforeTheServicesConnectUnbindsThem() {
    // Created and destroyed without ever resuming, so neither service connection has connected
    // yet.
    launch(scanResult(), 0).create().destroy();

    // Both connections bound during create are released on destroy.
    assertEquals(2, shadowOf(context).getUnboundServiceConnections().size());
  }

  @Test
  public void leavingWhileTheHoleShrinksShowsNoResult() throws Exception {
    // Frames follow the clock, so the shrink can be caught halfway.
    ShadowChoreographer.setPaused(true);
    File apk = plant(new File(Environment.getExternalStorageDirectory(), "Download/old.apk"), 5000);
    ArrayList<JunkType> groups = scanResult();
    groups.get(4).getJunks().add(junk(apk, true));
    ActivityController<CleanActivity> controller = launch(groups, 5000).setup();
    final View hole = controller.get().findViewById(R.id.clean_black_hole_img);
    final View result = controller.get().findViewById(R.id.clean_finish_layout);
    // A scale below 1 shows the shrink has begun, which is the moment the test leaves.
    assertTrue(await(() -> hole.getScaleX() < 1f, 60));

    controller.pause().stop().destroy();
    // await returning false within its shorter limit shows the result layout never appeared after
    // destroy.
    assertFalse(await(() -> result.getVisibility() == View.VISIBLE, 4));
  }

  @Test
  public void leavingWhileTheResultScalesInShowsNoGuide() throws Exception {
    ShadowChoreographer.setPaused(true);
    ActivityController<CleanActivity> controller = launch(new ArrayList<JunkType>(), 0).setup();
    final View result = controller.get().findViewById(R.id.clean_finish_layout);
    final View guide = controller.get().findViewById(R.id.common_result_page_guideview);
    // The result layout is visible but still scaling in, below full size.
    assertTrue(await(() -> result.getVisibility() == View.VISIBLE && result.getScaleX() < 1f, 10));

    controller.pause().stop().destroy();
    // The guide that follows the scale-in never shows after destroy.
    assertFalse(await(() -> guide.getVisibility() == View.VISIBLE, 4));
  }

  /**
   * Starts the screen with the intent ScanActivity sends.
   */
  private CleanActivity start(ArrayList<JunkType> groups, long size) {
    return launch(groups, size).setup().get();
  }

  /**
   * start launches on the application, the shadow records the intent, and the activity is built
   * from it, not yet started, so callers choose the lifecycle steps.
   */
  private ActivityController<CleanActivity> launch(ArrayList<JunkType> groups, long size) {
    CleanActivity.start(context, groups, size);
    Intent intent = shadowOf(context).getNextStartedActivity();
    return Robolectric.buildActivity(CleanActivity.class, intent);
  }

  /**
   * The six groups as ScanActivity hands them over.
   */
  private static ArrayList<JunkType> scanResult() {
    // Types 0 to 5, each checked and given an empty junk list that tests fill by index.
    ArrayList<JunkType> groups = new ArrayList<>();
    for (int i = 0; i < 6; i++) {
      JunkType group = new JunkType();
      group.setType(i);
      group.setChecked(true);
      group.setJunks(new ArrayList<BaseJunk>());
      groups.add(group);
    }
    return groups;
  }

  private static BaseJunk junk(File file, boolean selected) {
    BaseJunk junk = new BaseJunk();
    junk.setPath(file.getAbsolutePath());
    // The size is read from the file on disk, so the file has to be planted first; a missing file
    // gives 0.
    junk.setSize(file.length());
    junk.setSelected(selected);
    return junk;
  }
}
