/*
 * Exposes the app settings whose keys start with KEY_SETTINGS_ as a two-column key and value
 * cursor. query ignores the uri, projection, selection and sort order, and lists every matching
 * entry that has a non-null value. Each value is turned to text by String.valueOf, so a stored
 * true becomes "true" and 80 becomes "80". The write methods change nothing: insert and getType
 * return null, and delete and update report 0 rows.
 */
package com.talvivia.android.soloclean.settings.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.util.Map;

/**
 * Serves the KEY_SETTINGS_* values of AppSettings (written by SettingToggle and the settings
 * screen) to NotifyConfig, one row per key with the columns key and value (as text). Read-only.
 */
public class NotifyConfigProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is set up here; each query reads AppSettings afresh, so the cursor reflects the
        // values stored at that moment.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
        for (Map.Entry<String, ?> entry : AppSettings.getInstance().getAllPreferences().entrySet()) {
            // Entries with other prefixes and null values are left out; a matching key therefore
            // never appears with an empty value.
            if (entry.getKey().startsWith("KEY_SETTINGS_") && entry.getValue() != null) {
                cursor.addRow(new Object[] {entry.getKey(), String.valueOf(entry.getValue())});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
