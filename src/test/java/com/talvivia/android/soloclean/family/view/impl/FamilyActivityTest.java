/*
 * Robolectric test for the sister apps screen, which lists a title row and three apps, marks each
 * as installed or not and sends a tap to a store page. The test installs the launcher package and
 * the Play Store package through the shadow PackageManager before building the activity, so the
 * list reads that install state when it is created.
 */
package com.talvivia.android.soloclean.family.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sister apps list, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

    @Test
    public void listShowsOnFirstDisplayWithInstallStateAndTapOpensStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher package is installed, so its row gets the install icon below, while the
        // locker package is left out.
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "home.solo.launcher.free";
        shadowOf(app.getPackageManager()).installPackage(launcher);
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(playStore);

        // Built without an explicit Intent, as when the drawer opens the screen.
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.family_container_recycler);
        // title row and the three sister apps
        assertEquals(4, list.getAdapter().getItemCount());
        // A holder exists only for rows that are laid out, so rows 1 and 2 must be on screen after
        // the looper has run.
        View locker = list.findViewHolderForAdapterPosition(1).itemView;
        View launcherRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(activity.getString(R.string.family_item_locker_title), title(locker));
        // The locker is not installed, and its row shows the icon built from
        // family_uninstall_icon.
        assertEquals(R.mipmap.family_uninstall_icon, installIcon(locker));
        assertEquals(R.mipmap.family_install_icon, installIcon(launcherRow));

        locker.performClick();
        // Lets posted or delayed click handling run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store Intent carries the locker's package id in its data.
        assertTrue(store.getDataString().contains("com.ztapps.lockermaster"));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.family_item_title_text)).getText().toString();
    }

    /**
     * Reports which resource the row's drawable was created from, read through the drawable's
     * shadow.
     */
    private static int installIcon(View row) {
        ImageView image = (ImageView) row.findViewById(R.id.family_item_whether_install_img);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
