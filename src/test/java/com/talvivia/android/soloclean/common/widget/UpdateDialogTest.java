/*
 * Checks both exits of UpdateDialog, opened by DialogUtils on a bare Activity with given text,
 * whose text must appear in the content view. The update button must open this package's market
 * page and close the dialog. Tapping the cancel container must close it without starting any
 * activity.
 */
package com.talvivia.android.soloclean.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update prompt that the update check opens with the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void updateOpensStorePageAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // The package named com.android.vending is installed in the shadow package manager so the
        // store is present when update is pressed.
        shadowOf(app.getPackageManager()).installPackage(store);
        UpdateDialog dialog = showDialog("Faster scans");
        assertEquals("Faster scans", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());

        dialog.findViewById(R.id.update_done).performClick();
        // Idling runs any main-thread work posted by the click before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(app).getNextStartedActivity();
        // The page is this app's market details URL.
        assertEquals("market://details?id=" + app.getPackageName(), page.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutOpeningAnything() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateDialog dialog = showDialog("Faster scans");

        dialog.findViewById(R.id.update_cancel_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // Null means cancelling started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static UpdateDialog showDialog(String content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showUpdateDialog(activity, content);
        // Idling lets the show complete, so the latest dialog is this one before it is cast.
        shadowOf(Looper.getMainLooper()).idle();
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }
}
