/*
 * Drives the notification settings screen through one scenario: the manager preference starts off
 * and both entry extras are false. The screen first reports access off, and its open button starts
 * the system notification-listener settings action. Once the secure setting lists this package's
 * listener service, a pause and resume make the screen report access on. A click on the switch
 * then turns the stored preference on.
 */
package com.talvivia.android.soloclean.notify.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.talvivia.android.notifylibrary.data.NotifyPreferences;
import com.talvivia.android.soloclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The notification manager page: access state, the way to grant it, and the on/off switch.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingsActivityTest {

    @Test
    public void showsAccessOpensItsSettingsAndSwitchesTheManager() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from a disabled manager so the final switch click has something to flip; the last
        // assertion expects true.
        new NotifyPreferences(app).setEnabled(false);
        Intent intent = new Intent(app, NotifySettingsActivity.class)
                .putExtra(NotifySettingsActivity.EXTRA_FROM_REMIND, false)
                .putExtra(NotifySettingsActivity.EXTRA_FROM_NOTIFICATION, false);
        // setup() runs create, start and resume, so the access text is already filled in when it
        // is read.
        ActivityController<NotifySettingsActivity> controller =
                Robolectric.buildActivity(NotifySettingsActivity.class, intent).setup();
        NotifySettingsActivity activity = controller.get();
        TextView access = (TextView) activity.findViewById(R.id.notify_settings_access_txv);
        assertEquals(activity.getString(R.string.notify_settings_access_off), access.getText().toString());

        activity.findViewById(R.id.notify_settings_open_btn).performClick();
        // getNextStartedActivity takes the oldest queued start, so this must be the one the open
        // button made.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // the user grants access and comes back
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.talvivia.android.notifylibrary.service.NotifyListenerService");
        // The access text is read again only after this resume, so the screen is expected to check
        // the listener list on resume, not on the button click.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.notify_settings_access_on), access.getText().toString());

        activity.findViewById(R.id.notify_settings_switch).performClick();
        assertTrue(new NotifyPreferences(app).isEnabled());
    }
}
