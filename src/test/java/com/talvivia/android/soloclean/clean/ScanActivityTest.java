/*
 * Checks how the junk scan screen sorts the files on the device into groups and how its list
 * behaves. Each test plants files under external storage and opens ScanActivity through scan().
 * scan() lets the screen bind the real CleanService and BoostService, clears the last clean time
 * and waits until the clean button shows. The tests then read group contents through junks(), tap
 * an item's clean button, press and drag on the pinned group title, or check the empty-device path
 * to CleanActivity. They rely on fixed group indexes: 1 holds this app's cache, 4 the apks, and 5
 * temp files and leftovers of absent packages.
 */
package com.talvivia.android.soloclean.clean;

import static com.talvivia.android.soloclean.clean.CleanTestDevice.await;
import static com.talvivia.android.soloclean.clean.CleanTestDevice.plant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.view.impl.CleanActivity;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import com.talvivia.android.soloclean.common.widget.FloatTitleExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The junk scan fills its groups from the files on the device and offers to clean them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

  /**
   * Both fields are read at construction, so each test gets the storage root and the package name
   * of its own application.
   */
  private final File root = Environment.getExternalStorageDirectory();
  private final String ownPackage = RuntimeEnvironment.getApplication().getPackageName();

  @Test
  public void scanSortsDeviceJunkIntoGroupsAndOffersClean() throws Exception {
    // Only the cache file is expected as junk: group 1 reports 4000 for this package, so
    // files/keep.db with 6000 is not counted.
    plant(new File(root, "Android/data/" + ownPackage + "/cache/thumbs.bin"), 4000);
    plant(new File(root, "Android/data/" + ownPackage + "/files/keep.db"), 6000);
    plant(new File(root, "Download/old.apk"), 5000);
    plant(new File(root, "Download/part.tmp"), 3000);
    plant(new File(root, "Android/data/com.example.gone/files/left.bin"), 2000);
    plant(new File(root, "Music/song.mp3"), 9000);

    ScanActivity activity = scan();

    ExpandableListAdapter adapter = list(activity).getExpandableListAdapter();
    assertEquals(6, adapter.getGroupCount());
    assertEquals("[" + ownPackage + "@4000]", junks(adapter, 1));
    assertEquals("[old.apk@5000]", junks(adapter, 4));
    // junks() sorts its strings, so "com.example.gone" comes before "part.tmp".
    assertEquals("[com.example.gone@2000, part.tmp@3000]", junks(adapter, 5));
    // The button total is 4000 + 5000 + 3000 + 2000 = 14000. The data file and the mp3 are left
    // out.
    assertEquals(activity.getString(R.string.clean_format_size, SizeFormatter.formatSize(14000)),
        ((Button) activity.findViewById(R.id.clean_scan_clean_btn)).getText().toString());
  }

  @Test
  public void tappingAnItemCleansJustThatFile() throws Exception {
    final File apk = plant(new File(root, "Download/old.apk"), 5000);
    File temp = plant(new File(root, "Download/part.tmp"), 3000);
    ScanActivity activity = scan();

    FloatTitleExpandableListView list = list(activity);
    // The packed position for group 4, child 0 (old.apk, the only apk) is turned into the flat row
    // index that performItemClick takes.
    int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0));
    list.performItemClick(null, position, 0);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.boost_app_detail_dialog_clean_btn).performClick();

    // Cleaning is not done by the time the click returns, so the test waits up to 10 seconds for
    // the apk to disappear.
    assertTrue(await(() -> !apk.exists(), 10));
    assertTrue(temp.exists());
    assertEquals("[]", junks(list.getExpandableListAdapter(), 4));
    // The total drops from 8000 to 3000, leaving only the temp file.
    assertEquals(activity.getString(R.string.clean_format_size, SizeFormatter.formatSize(3000)),
        ((Button) activity.findViewById(R.id.clean_scan_clean_btn)).getText().toString());
  }

  @Test
  public void pinnedTitleTogglesItsGroupOnlyWhenPressedAndReleasedOnIt() throws Exception {
    // Twenty temp files make group 5 tall enough that the list can scroll inside it.
    for (int i = 0; i < 20; i++) {
      plant(new File(root, "Download/part" + i + ".tmp"), 1000);
    }
    ScanActivity activity = scan();
    final FloatTitleExpandableListView list = list(activity);
    // scrolled into the temp files: their group's title is pinned at the top
    list.setSelectedChild(5, 2, true);
    // The list has to scroll past its first rows before the title of group 5 is pinned at the top.
    assertTrue(await(() -> list.getFirstVisiblePosition() > 5, 10));
    float x = list.getWidth() / 2f;

    // a drag that starts on a row and ends on the title
    touch(list, MotionEvent.ACTION_DOWN, x, list.getHeight() / 2f);
    // y = 5 lies inside the pinned title.
    touch(list, MotionEvent.ACTION_MOVE, x, 5);
    touch(list, MotionEvent.ACTION_UP, x, 5);
    // The press began on a row, so releasing it on the title must not collapse the group.
    assertTrue(list.isGroupExpanded(5));

    touch(list, MotionEvent.ACTION_DOWN, x, 5);
    touch(list, MotionEvent.ACTION_UP, x, 5);
    assertFalse(list.isGroupExpanded(5));
  }

  @Test
  public void deviceWithoutJunkGoesStraightToCleanScreen() throws Exception {
    CleanTestDevice.bindServicesOnRequest();
    // This is the same settings reset that scan() does, repeated here because this test opens the
    // screen directly.
    AppSettings.getInstance().putLong("KEY_CLEAN_LAST_TIME", 0L);
    final ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();

    // With nothing planted, the screen finishes itself once the scan ends, and the test allows up
    // to 60 seconds for that.
    assertTrue(await(activity::isFinishing, 60));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(CleanActivity.class.getName(), next.getComponent().getClassName());
    // The -1 default makes a missing extra fail, rather than match the expected zero.
    assertEquals(0L, next.getLongExtra("EXTRA_JUNK_SIZE", -1));
  }

  /**
   * Opens the scan screen as MainActivity does and waits for the scan to end.
   */
  private ScanActivity scan() throws Exception {
    CleanTestDevice.bindServicesOnRequest();
    // The settings outlive each test's application: no clean has run lately.
    AppSettings.getInstance().putLong("KEY_CLEAN_LAST_TIME", 0L);
    ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();
    final View cleanButton = activity.findViewById(R.id.clean_scan_clean_btn);
    // A visible clean button marks the end of the scan, and the test allows up to 60 seconds for
    // it.
    assertTrue(await(() -> cleanButton.getVisibility() == View.VISIBLE, 60));
    return activity;
  }

  private static void touch(View view, int action, float x, float y) {
    // The down time and event time are both 0, and the meta state is 0. The event is recycled
    // after dispatch so it goes back to the pool.
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private static FloatTitleExpandableListView list(ScanActivity activity) {
    return (FloatTitleExpandableListView) activity.findViewById(R.id.clean_scan_recycler);
  }

  /**
   * The group's items as "package or file name@size", sorted.
   */
  private static String junks(ExpandableListAdapter adapter, int group) {
    List<String> names = new ArrayList<>();
    for (BaseJunk junk : ((JunkType) adapter.getGroup(group)).getJunks()) {
      // The package name is used when it is set, otherwise the file name, so leftover data of a
      // package shows up as the package name.
      names.add((junk.getPackageName() != null ? junk.getPackageName() : junk.getFileName()) + "@" + junk.getSize());

    }
    Collections.sort(names);
    return names.toString();
  }
}
