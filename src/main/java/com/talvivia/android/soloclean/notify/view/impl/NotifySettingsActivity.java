/*
 * Screen for the notification manager. It keeps an on/off switch backed by NotifyPreferences and
 * shows whether notification access is granted, as reported by NotifyHelper. The open button hands
 * off to NotifyHelper.openSettings. The access text is refreshed in onResume, so coming back from
 * the system page updates it without any result handling. start builds the launch intent with two
 * boolean extras.
 */
package com.talvivia.android.soloclean.notify.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvivia.android.notifylibrary.NotifyHelper;
import com.talvivia.android.notifylibrary.data.NotifyPreferences;
import com.talvivia.android.soloclean.R;

/**
 * Notification manager: shows whether notification access is granted, opens the system page that
 * grants it, and turns the manager on or off.
 */
public class NotifySettingsActivity extends AppCompatActivity {

    /**
     * Extra keys written by start; both are always put, so each is present in the launch intent.
     */
    public static final String EXTRA_FROM_REMIND = "extra_from_remind";
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";

    /**
     * Request code passed to NotifyHelper.openSettings; the access state is re-read in onResume
     * instead of from a result.
     */
    private static final int REQUEST_NOTIFICATION_ACCESS = 33;

    private TextView accessView;
    private NotifyPreferences preferences;

    /**
     * fromRemind is true when the home screen opens this page as its daily reminder.
     */
    public static void start(Context context, boolean fromRemind, boolean fromNotification) {
        Intent intent = new Intent(context, NotifySettingsActivity.class);
        intent.putExtra(EXTRA_FROM_REMIND, fromRemind);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, fromNotification);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_settings_activity);
        // getSupportActionBar reads back the toolbar just installed; the null check covers the
        // case where no action bar is returned.
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.notify_clean);
        }
        preferences = new NotifyPreferences(this);
        accessView = (TextView) findViewById(R.id.notify_settings_access_txv);
        findViewById(R.id.notify_settings_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyHelper.openSettings(NotifySettingsActivity.this, REQUEST_NOTIFICATION_ACCESS);
            }
        });
        SwitchCompat managerSwitch = (SwitchCompat) findViewById(R.id.notify_settings_switch);
        // The saved state is set before the listener is attached, so this initial setChecked does
        // not write back to the preferences.
        managerSwitch.setChecked(preferences.isEnabled());
        managerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip is stored at once; there is no save step when leaving the page.
                preferences.setEnabled(isChecked);
            }
        });
    }

    /**
     * Access may have changed on the system page, so it is read again each time the page shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean granted = NotifyHelper.isEnabled(this);
        accessView.setText(granted ? R.string.notify_settings_access_on : R.string.notify_settings_access_off);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the toolbar arrives as android.R.id.home. Finishing returns to whichever
        // screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
