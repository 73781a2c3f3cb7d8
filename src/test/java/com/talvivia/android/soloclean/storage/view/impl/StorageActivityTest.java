/*
 * Seeds every source the storage overview reads, checks its six rows and opens the videos screen
 * from one of them. The seeds are two pictures and a track on external storage, a small video
 * outside it and a 3 GiB one inside, a 20 MiB sparse file, and one installed package with code
 * size 5000. Rows fill in later, so the test polls the big-files row, then the apps row, against
 * one 30 s deadline before asserting the counts and the video size. The choreographer is paused
 * and each row() call advances the main looper by one 20 ms frame.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;

/**
 * The storage overview, opened from the home screen: one row per category with its count, and a
 * row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StorageActivityTest {
    /**
     * Frames run only as the clock moves (one frame per step), so that the loading spinners do
     * not spin the looper for ever.
     */
    private static final long FRAME_MS = 20;


    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void rowsCountMediaAppsAndBigFilesAndOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY so the overview's media queries reach these rows.
        FakeMediaProvider media = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File root = new File(StorageUtils.externalStoragePath);
        addMedia(media, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/a.jpg"), 1000);
        addMedia(media, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/b.jpg"), 2000);
        addMedia(media, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(root, "Music/a.mp3"), 3000);
        // outside external storage: not counted
        addMedia(media, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(app.getFilesDir(), "v.mp4"), 4000);
        addMedia(media, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/long.mp4"), 3L << 30);
        // 20 MiB at the root of external storage, over the 10 MiB mark, so the big-files row
        // counts one.
        RandomAccessFile big = new RandomAccessFile(new File(Environment.getExternalStorageDirectory(), "big.bin"), "rw");
        big.setLength(20L * 1024 * 1024);
        big.close();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // Stats registered along with the package for size lookups; only codeSize is set.
        PackageStats stats = new PackageStats(notes.packageName);
        stats.codeSize = 5000;
        shadowOf(app.getPackageManager()).addPackage(notes, stats);

        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class,
                new Intent(app, StorageActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.storage_storage_recycler_view);
        long deadline = System.currentTimeMillis() + 30000;
        // count() gives null while row 5 is not laid out, and equals(null) is false, so the loop
        // just keeps polling; each count() call also advances the looper.
        while (!activity.getString(R.string.storage_big_files_count, 1).equals(count(list, 5))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        // Index 0 is not checked here; then pictures 1, apps 2, music 3, videos 4 and big files 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.storage_pics_count, 2), count(list, 1));
        assertEquals(activity.getString(R.string.storage_musics_count, 1), count(list, 3));
        // Videos count 1: v.mp4 under the app's files directory lies outside external storage and
        // is left out.
        assertEquals(activity.getString(R.string.storage_videos_count, 1), count(list, 4));
        // The size shown is the 3 GiB video's alone, formatted with the same SizeFormatter.
        assertEquals(SizeFormatter.formatSize(3L << 30),
                ((TextView) row(list, 4).findViewById(R.id.storage_category_size_txt)).getText().toString());
        assertEquals(activity.getString(R.string.storage_big_files_count, 1), count(list, 5));
        // Apps are polled separately against the same deadline, since their count may be filled in
        // after the big files.
        while (!activity.getString(R.string.apps_apps_count, 1).equals(count(list, 2))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.apps_apps_count, 1), count(list, 2));

        row(list, 4).performClick();
        // The row click's intent is the next queued start and must name the videos screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryVideosActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Empty file on disk plus a provider row claiming the given size; the file name doubles as the
     * display name.
     */
    private static void addMedia(FakeMediaProvider media, Uri contentUri, File file, long size) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        media.addRow(contentUri, file.getPath(), file.getName(), size);
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null while the row is not laid out, which lets the polling loops keep trying.
        return holder == null ? null : holder.itemView;
    }

    private static String count(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(R.id.storage_category_count_txt)).getText().toString();
    }
}
