/*
 * Checks the rating prompt that DialogUtils opens on a bare Activity, driving its SimpleRatingBar
 * with synthetic touches. Submit stays disabled until a rating is given. Five stars switch the
 * dialog to a store prompt after a delay: a new title and a hidden bar. Submit then opens the
 * market page and closes the dialog. Two stars show a verdict text instead, and submit only toasts
 * thanks and closes, starting nothing.
 */
package com.talvivia.android.soloclean.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.DialogUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-app rating prompt that the home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void fiveStarsTurnIntoStorePromptAndSubmitOpensStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Installing a package named com.android.vending makes the store app present in the shadow
        // package manager before the prompt opens.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        RatingDialog dialog = showDialog();
        View submit = dialog.findViewById(R.id.main_drawer_rate_submit_textview);
        // Submit must stay disabled before any star is chosen.
        assertFalse(submit.isEnabled());

        rate(dialog, 5);
        // Advancing the looper clock 300 ms runs the delayed switch to the store prompt. The
        // dialog must still be showing after it.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.main_drawer_rate_title_star_five),
                text(dialog, R.id.main_drawer_rate_title_textview));
        assertEquals(View.GONE, dialog.findViewById(R.id.main_drawer_rate_rating_bar).getVisibility());

        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is read from the application's shadow, where activities started by
        // the dialog are recorded.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), page.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsGiveVerdictAndSubmitOnlyThanks() {
        Application app = RuntimeEnvironment.getApplication();
        RatingDialog dialog = showDialog();

        rate(dialog, 2);
        assertEquals(app.getString(R.string.main_drawer_rate_star_two),
                text(dialog, R.id.main_drawer_rate_result_textview));
        dialog.findViewById(R.id.main_drawer_rate_submit_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.main_drawer_rate_submit_toast), ShadowToast.getTextOfLatestToast());
        // Null means no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    private static RatingDialog showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showRatingDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // This cast depends on the dialog shown most recently being the one DialogUtils just
        // opened.
        return (RatingDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Touches the bar over the given star.
     */
    private static void rate(RatingDialog dialog, int stars) {
        SimpleRatingBar bar = (SimpleRatingBar) dialog.findViewById(R.id.main_drawer_rate_rating_bar);
        // x is the centre of the chosen star, assuming five equal slots across the bar. For a
        // 500-pixel bar and 2 stars, 500 × 1.5 / 5 = 150, the middle of the second fifth.
        float x = bar.getWidth() * (stars - 0.5f) / 5;
        // The current uptime serves as both the down time and the event time of each event.
        long now = SystemClock.uptimeMillis();
        // y = 1 keeps the touch inside the top edge of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static String text(RatingDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
