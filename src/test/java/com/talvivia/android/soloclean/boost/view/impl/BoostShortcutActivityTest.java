/*
 * Starts BoostShortcutActivity with the intent a home-screen shortcut carries and lets it boost
 * against the BoostDevice fake. It then checks that only the app not on the ignore list is killed,
 * that the result shows the optimal text, and that the screen finishes itself after a delay.
 */
package com.talvivia.android.soloclean.boost.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The one-tap boost started from the home-screen shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.MemoryShadow.class)
public class BoostShortcutActivityTest {

    @After
    public void tearDown() {
        BoostDevice.clearSettings();
    }

    @Test
    public void boostsShowsTheResultAndClosesItself() {
        Application app = BoostDevice.setUp("com.example.big", 300, "com.example.ignored", 100);
        // big can be boosted, while ignored is on the ignore list and has to survive.
        BoostDevice.setBoostIgnoreList("com.example.ignored");
        // the shortcut's intent, as ShortcutUtils builds it
        Intent shortcut = new Intent(Intent.ACTION_MAIN)
                .setClassName(app, "com.talvivia.android.soloclean.boost.view.impl.BoostShortcutActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BoostShortcutActivity activity = Robolectric.buildActivity(BoostShortcutActivity.class, shortcut)
                .setup().get();
        // Waits for the first recorded kill, then runs 1.5 s of delayed main-thread work to reach
        // the result.
        BoostDevice.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BoostDevice.killed().isEmpty();
            }
        });
        BoostDevice.idleFor(1500);
        // Exactly one kill, which also shows that the ignored app was skipped.
        assertEquals(Collections.singletonList("com.example.big"), BoostDevice.killed());

        // from Android N on the freed size is not shown, only the optimal state
        TextView desc = (TextView) activity.findViewById(R.id.boost_shortcut_result_desc_txt);
        assertEquals(activity.getString(R.string.clean_reached_optimal_status), desc.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.boost_shortcut_release_more_txt).getVisibility());
        // Still open just after the result is shown.
        assertFalse(activity.isFinishing());

        // no ad to show: it closes after 3 s
        BoostDevice.idleFor(3100);
        assertTrue(activity.isFinishing());
    }
}
