/*
 * Opens each storage category screen with seeded content and checks its listing, its deletion and
 * the event sent back to the storage screen. Image, audio and video rows go into FakeMediaProvider
 * under the media authority, each backed by an empty file on disk; big files are sparse files of a
 * set length under Download. Each test starts a screen, waits for an exact adapter row count and
 * checks rows. deleteCheckedAndConfirm then presses delete and confirm and waits for the first
 * AppCountEvent, whose type, size and count are asserted along with the disk and provider state.
 * The choreographer stays paused and the main looper is advanced in 20 ms steps.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.storage.model.AppCountEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The pictures, music, videos and big-files screens, opened from the storage screen's rows: they
 * list what the media store (or the disk) holds, delete what is checked and tell the storage
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
    /**
     * Frames run only as the clock moves (one frame per step), so that the loading spinners do
     * not spin the looper for ever.
     */
    private static final long FRAME_MS = 20;

    /**
     * Filled by onAppCountEvent in arrival order. The wait after a delete stops at the first
     * event, so loading is expected to post none.
     */
    private final List<AppCountEvent> events = new ArrayList<>();
    private Application app;
    /**
     * Kept so tests can seed rows and count what is left per content URI.
     */
    private FakeMediaProvider media;

    @Before
    public void setUp() {
        // Paused so frames run only when the looper clock is moved on, in FRAME_MS steps.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY so the screens' queries on the image, audio and
        // video URIs reach these rows.
        media = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Registered before a screen starts, so no event is missed; tearDown removes it so later
        // tests' events do not land in this list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAppCountEvent(AppCountEvent event) {
        events.add(event);
    }

    @Test
    public void checkedPictureFolderIsDeletedFromDiskAndMediaStore() throws Exception {
        File root = new File(StorageUtils.externalStoragePath);
        File a = mediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera"), "a.jpg", 3000);
        File b = mediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera"), "b.jpg", 2000);
        File kept = mediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "Pictures"), "c.png", 1000);

        Activity activity = start(CategoryPicsActivity.class);
        RecyclerView list = waitForRows(activity, 5);
        // folder header, its two pictures, second folder header, its picture
        assertEquals("camera", text(list, 0, R.id.storage_category_folder_name_txt));
        assertEquals("a.jpg", text(list, 1, R.id.storage_category_file_name_txt));

        // Clicking a folder header checks all of that folder's pictures at once.
        row(list, 0).performClick();
        deleteCheckedAndConfirm(activity);

        // Type 1 is what the pictures screen sends; size 5000 = 3000 + 2000 and count 2 are the
        // two files of the checked folder.
        assertEquals(1, events.get(0).getType());
        assertEquals(5000, events.get(0).getSize());
        assertEquals(2, events.get(0).getCount());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(kept.exists());
        // Only c.png is left in the provider, and the list shrinks to its folder header plus that
        // one row.
        assertEquals(1, media.countRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void checkedTrackIsDeletedAndStorageGetsTheRemainingSize() throws Exception {
        File music = new File(StorageUtils.externalStoragePath, "Music");
        File first = mediaFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music, "one.mp3", 4000);
        File second = mediaFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music, "two.mp3", 6000);

        Activity activity = start(CategoryMusicsActivity.class);
        RecyclerView list = waitForRows(activity, 3);
        // Row 2 is two.mp3, the track whose file must go.
        row(list, 2).performClick();
        deleteCheckedAndConfirm(activity);

        assertTrue(first.exists());
        assertFalse(second.exists());
        assertEquals(1, media.countRows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals(3, events.get(0).getType());
        // Size 4000 is one.mp3's, the track left, not the 6000 just deleted.
        assertEquals(4000, events.get(0).getSize());
        assertEquals(1, events.get(0).getCount());
    }

    @Test
    public void deletedVideoLeavesTheDiskNotOnlyTheMediaStore() throws Exception {
        File movies = new File(StorageUtils.externalStoragePath, "Movies");
        File video = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, movies, "clip.mp4", 8000);
        // 3L << 30 is 3 GiB (3,221,225,472 bytes). Only the provider row claims it; the file on
        // disk is empty.
        mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, movies, "film.mp4", 3L << 30);

        Activity activity = start(CategoryVideosActivity.class);
        RecyclerView list = waitForRows(activity, 3);
        assertEquals("clip.mp4", text(list, 1, R.id.storage_category_file_name_txt));
        row(list, 1).performClick();
        deleteCheckedAndConfirm(activity);

        // The file itself must be gone, not only its provider row.
        assertFalse(video.exists());
        assertEquals(1, media.countRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // the storage screen gets the size of the video that is left
        assertEquals(4, events.get(0).getType());
        // 3 GiB is film.mp4, the video left, as with music.
        assertEquals(3L << 30, events.get(0).getSize());
    }

    @Test
    public void onlyFilesOfTenMibOrMoreAreListedAndDeleted() throws Exception {
        // The platform's external storage directory: big files are found on disk, not through the
        // provider.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        File big = sparseFile(new File(downloads, "movie.iso"), 10L * 1024 * 1024);
        // Exactly 10 MiB (10,485,760 bytes) is listed and one byte less is not, so the limit is
        // inclusive.
        File small = sparseFile(new File(downloads, "notes.txt"), 10L * 1024 * 1024 - 1);

        Activity activity = start(CategoryBigFilesActivity.class);
        RecyclerView list = waitForRows(activity, 1);
        assertEquals("movie.iso", text(list, 0, R.id.storage_category_file_name_txt));
        row(list, 0).performClick();
        deleteCheckedAndConfirm(activity);

        assertFalse(big.exists());
        assertTrue(small.exists());
        assertEquals(5, events.get(0).getType());
        assertEquals(1, events.get(0).getCount());
        // The deleted path must also be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(big.getPath()));
    }

    /**
     * Makes an empty file plus a provider row claiming the given size; the sizes in events come
     * from these rows, since the files hold nothing.
     */
    private File mediaFile(Uri contentUri, File dir, String name, long size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        media.addRow(contentUri, file.getPath(), name, size);
        return file;
    }

    /**
     * setLength gives the file its full length without its contents being written.
     */
    private static File sparseFile(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(length);
        raf.close();
        return file;
    }

    private Activity start(Class<? extends Activity> screen) {
        // setup() runs the screen through create, start and resume.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /**
     * Fails with "timed out" unless the adapter reaches exactly this many items within 30 s.
     */
    private RecyclerView waitForRows(Activity activity, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.storage_category_recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
        return list;
    }

    private void deleteCheckedAndConfirm(Activity activity) throws Exception {
        // One frame first so the check made by the row click is applied before the delete button's
        // enabled state is read.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        View delete = activity.findViewById(R.id.storage_category_delete_btn);
        assertTrue(delete.isEnabled());
        delete.performClick();
        // The confirm dialog is the newest one, opened by the delete click.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_delete_confirm_btn).performClick();
        // The delete is done once the first AppCountEvent arrives, posted back to the main looper.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
    }

    private static View row(RecyclerView list, int position) {
        // A frame first so the row is laid out; findViewHolderForAdapterPosition gives null for a
        // row that is not.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Loading and deleting run on worker threads and report on the main looper.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Capped at 30 s. Each pass sleeps 10 ms for the worker threads, then moves the main
        // looper one 20 ms frame to run what they posted.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop so a condition met on the last pass still passes;
        // otherwise fails with this message.
        assertTrue("timed out", condition.call());
    }
}
