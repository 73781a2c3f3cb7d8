package com.talvivia.android.soloclean.storage.view.impl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The device's media provider (content://media) for tests: one table of files, each an image,
 * audio or video row with _data, _display_name and _size. A query on a media type lists its rows,
 * a delete by _data removes the row from every type.
 */
public class FakeMediaProvider extends ContentProvider {
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * @param contentUri e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI
     */
    public synchronized void addRow(Uri contentUri, String path, String name, long size) {
        rows.add(new Object[] {contentUri.toString(), path, name, size});
    }

    public synchronized int countRows(Uri contentUri) {
        int count = 0;
        for (Object[] row : rows) {
            if (row[0].equals(contentUri.toString())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            if (!row[0].equals(uri.toString())) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                    values[i] = row[1];
                } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(projection[i])) {
                    values[i] = row[2];
                } else if (MediaStore.MediaColumns.SIZE.equals(projection[i])) {
                    values[i] = row[3];
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Only the form the app uses: "_data=?" on the files table.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        Iterator<Object[]> iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (iterator.next()[1].equals(selectionArgs[0])) {
                iterator.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
