/*
 * File-system and media helpers: recursive deletion of a path, timestamp formatting, removing a
 * path's row from the external MediaStore files table, and requesting a media scan of a path.
 * Recursive deletion catches any exception and reports it to Bugly instead of throwing.
 */
package com.talvivia.android.soloclean.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileUtils {

    public static void deleteFileRecursively(String path) {
        // Null or empty paths are ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File f = new File(path);
            if (f.isDirectory()) {
                // Children are deleted depth-first so the directory can be removed once it is
                // empty. If listFiles returns null, the resulting exception is caught below and
                // reported, and the directory is left in place.
                for (File child : f.listFiles()) {
                    deleteFileRecursively(child.getAbsolutePath());
                }
            }
            if (!f.isDirectory()) {
                f.delete();
            } else {
                // if list length is 0, it means no child
                if (f.listFiles().length == 0) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public static String formatTimestamp(long timestamp) {
        // A new formatter is made per call. It formats epoch milliseconds in the default time zone
        // with English locale symbols, as, for example, 2020-01-31 08:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(timestamp);
    }

    public static void deleteFromMediaStore(Context context, String path) {
        // Matches rows whose DATA column equals the path exactly; the path is bound as a selection
        // argument, not concatenated.
        String where = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[] { path };
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), where, selectionArgs);
    }

    public static void scanMediaFile(String path) {
        // Uses the application instance as the context. A null MIME type lets the scanner infer
        // it, and the completion callback does nothing.
        MediaScannerConnection.scanFile(SoloCleanApplication.getInstance(),
                new String[] { path },
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                    }
                });
    }
}
