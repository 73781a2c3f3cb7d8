/*
 * Checks two AppInfo behaviours. Equality and hash depend on the package name alone, so one entry
 * can be found in another list. A Gson round trip keeps the listed fields and drops the checked
 * flag.
 */
package com.talvivia.android.soloclean.apps.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The app manager finds an app of one tab in the others by its package, and caches its lists as
 * JSON.
 */
public class AppInfoTest {

    @Test
    public void entriesOfTheSamePackageAreEqualWhateverElseDiffers() {
        AppInfo inDateTab = app("com.example.maps", "Maps", 4000L);
        AppInfo inFrequencyTab = app("com.example.maps", "Maps 2", 0L);
        List<AppInfo> frequency = new ArrayList<>();
        frequency.add(app("com.example.notes", "Notes", 9000L));
        frequency.add(inFrequencyTab);

        // contains and indexOf both go through equals, so the same package with another label and
        // size still matches, at index 1.
        assertTrue(frequency.contains(inDateTab));
        assertEquals(1, frequency.indexOf(inDateTab));
        assertEquals(inDateTab.hashCode(), inFrequencyTab.hashCode());
        // Same label and size under another package is not equal.
        assertFalse(inDateTab.equals(app("com.example.notes", "Maps", 4000L)));
    }

    @Test
    public void cachedListKeepsTheAppsButNotTheirChecks() {
        AppInfo maps = app("com.example.maps", "Maps", 4000L);
        maps.setFirstInstallTime(2000L);
        maps.setChecked(true);
        Gson gson = new Gson();

        List<AppInfo> read = gson.fromJson(gson.toJson(Collections.singletonList(maps)),
                new TypeToken<List<AppInfo>>() {
                }.getType());

        AppInfo cached = read.get(0);
        assertEquals("com.example.maps", cached.getPackageName());
        assertEquals("Maps", cached.getName());
        assertEquals(4000L, (long) cached.getSize());
        assertEquals(2000L, cached.getFirstInstallTime());
        // The check mark does not survive the JSON, so a reloaded list starts with nothing
        // checked.
        assertFalse(cached.isChecked());
    }

    private static AppInfo app(String packageName, String label, long size) {
        AppInfo app = new AppInfo();
        app.setPackageName(packageName);
        app.setLabel(label);
        app.setSize(size);
        return app;
    }
}
