/*
 * Walks the boost ignore list through a round trip. The remove screen lists the ignored apps and
 * drops one on tap, its menu starts the add screen, and the add screen lists installed apps that
 * are not ignored and adds one back. Each step checks both the stored list in AppSettings and the
 * RecyclerView, which is read only after waitForRows sees it match.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The boost ignore list: removing an app from it, and adding an installed app to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.MemoryShadow.class)
public class BoostIgnoreListTest {

    @After
    public void tearDown() {
        BoostDevice.clearSettings();
    }

    /**
     * Waits until the adapter reports exactly the given number of items and that many children are
     * laid out, so getChildAt by index finds a current row.
     */
    private static RecyclerView waitForRows(final RecyclerView list, final int rows) {
        BoostDevice.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                        && list.getChildCount() == rows;
            }
        });
        return list;
    }

    @Test
    public void removesAnIgnoredAppAndAddsAnInstalledOne() {
        Application app = BoostDevice.setUp("com.example.first", 10, "com.example.second", 10);
        // Both installed apps start out ignored.
        BoostDevice.setBoostIgnoreList("com.example.first", "com.example.second");

        // boost mode, as BoostActivity's menu opens it
        BoostIgnoreRemoveActivity remove = Robolectric.buildActivity(BoostIgnoreRemoveActivity.class,
                new Intent(app, BoostIgnoreRemoveActivity.class).putExtra("EXTRA_CLEAN_OR_BOOST", false))
                .setup().get();
        // Two ignored apps give two rows, and the first child shows first, the first entry stored.
        RecyclerView ignored = waitForRows((RecyclerView) remove.findViewById(R.id.boost_ignore_remove_recycler), 2);
        assertEquals("first", ((TextView) ignored.getChildAt(0).findViewById(R.id.boost_ignore_list_app_name_txt))
                .getText().toString());
        // Tapping the remove icon updates the settings at once; the list then shrinks to one row.
        ignored.getChildAt(0).findViewById(R.id.boost_ignore_list_remove_app_img).performClick();
        assertEquals(Collections.singletonList("com.example.second"), AppSettings.getInstance().getIgnoreList(false));
        waitForRows(ignored, 1);

        // Calls the menu handler directly with a fake item instead of inflating the menu.
        remove.onOptionsItemSelected(new RoboMenuItem(R.id.boost_menu_ignore_add));
        Intent addIntent = shadowOf(remove).getNextStartedActivity();
        assertEquals(BoostIgnoreAddActivity.class.getName(), addIntent.getComponent().getClassName());

        // Reuses the intent the remove screen sent, with whatever extras it set.
        BoostIgnoreAddActivity add = Robolectric.buildActivity(BoostIgnoreAddActivity.class, addIntent).setup().get();
        // installed and not ignored: only the app just taken off the list
        RecyclerView installed = waitForRows((RecyclerView) add.findViewById(R.id.boost_ignore_add_recycler), 1);
        assertEquals("first", ((TextView) installed.getChildAt(0).findViewById(R.id.boost_ignore_list_add_app_name_txt))
                .getText().toString());
        // Adding appends to the end, so the list reads second, then first.
        installed.getChildAt(0).findViewById(R.id.boost_ignore_list_add_img).performClick();
        assertEquals(Arrays.asList("com.example.second", "com.example.first"),
                AppSettings.getInstance().getIgnoreList(false));
        // The added app leaves the add screen's list, so no rows remain.
        waitForRows(installed, 0);
    }
}
