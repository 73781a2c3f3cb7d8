package com.talvivia.android.soloclean.clean;

import static com.talvivia.android.soloclean.clean.CleanTestDevice.await;
import static com.talvivia.android.soloclean.clean.CleanTestDevice.plant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.view.impl.ScanActivity;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import com.talvivia.android.soloclean.common.widget.FloatTitleExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk scan fills its groups from the files on the device and offers to clean them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

  @Test
  public void scanSortsDeviceJunkIntoGroupsAndOffersClean() throws Exception {
    File root = Environment.getExternalStorageDirectory();
    String ownPackage = RuntimeEnvironment.getApplication().getPackageName();
    plant(new File(root, "Android/data/" + ownPackage + "/cache/thumbs.bin"), 4000);
    plant(new File(root, "Android/data/" + ownPackage + "/files/keep.db"), 6000);
    plant(new File(root, "Download/old.apk"), 5000);
    plant(new File(root, "Download/part.tmp"), 3000);
    plant(new File(root, "Android/data/com.example.gone/files/left.bin"), 2000);
    plant(new File(root, "Music/song.mp3"), 9000);
    CleanTestDevice.bindServicesOnRequest();
    // The settings outlive each test's application: no clean has run lately.
    AppSettings.getInstance().putLong2("KEY_CLEAN_LAST_TIME", 0L);

    final ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();
    final Button cleanButton = (Button) activity.findViewById(R.id.clean_scan_clean_btn);
    boolean shown = await(() -> cleanButton.getVisibility() == View.VISIBLE, 20);
    for (String f : new String[]{"scanProgress", "type0Loaded", "type1Loaded", "type3Loaded", "type4Loaded", "type5Loaded", "boostService", "cleanService", "featureEnabled"}) {
      java.lang.reflect.Field field = ScanActivity.class.getDeclaredField(f);
      field.setAccessible(true);
      System.out.println("DEBUGCLEAN " + f + " = " + field.get(activity));
    }
    assertTrue(shown);


    ExpandableListAdapter adapter =
        ((FloatTitleExpandableListView) activity.findViewById(R.id.clean_scan_recycler)).getExpandableListAdapter();
    assertEquals(6, adapter.getGroupCount());
    assertEquals("[" + ownPackage + "@4000]", junks(adapter, 1));
    assertEquals("[old.apk@5000]", junks(adapter, 4));
    assertEquals("[com.example.gone@2000, part.tmp@3000]", junks(adapter, 5));
    assertEquals(activity.getString(R.string.clean_format_size, SizeFormatter.format(14000)),
        cleanButton.getText().toString());
  }

  /**
   * The group's items as "package or file name@size", sorted.
   */
  private static String junks(ExpandableListAdapter adapter, int group) {
    List<String> names = new ArrayList<>();
    for (BaseJunk junk : ((JunkType) adapter.getGroup(group)).getJunks()) {
      names.add((junk.getPackageName() != null ? junk.getPackageName() : junk.getFileName()) + "@" + junk.getSize());

    }
    java.util.Collections.sort(names);
    return names.toString();
  }
}
