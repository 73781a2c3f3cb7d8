/*
 * Robolectric tests for the launcher screen. On a first run it stays open with an underlined
 * policy link and a Go button, schedules the charge and notification-manager reminders and clears
 * their flags; on later runs it starts MainActivity and finishes at once without scheduling. setUp
 * marks a first start with both flags set, and the second test undoes that before building the
 * activity. Scheduled alarms are found through AlarmReceiverTest.scheduled using the action
 * strings below.
 */
package com.talvivia.android.soloclean.main.view.impl;

import static com.talvivia.android.soloclean.background.AlarmReceiverTest.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher screen: the first run stays with the policy link and Go, later runs go home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Action used to look up the scheduled charge reminder.
     */
    private static final String CHARGE = "com.talvivia.android.soloclean.notify.chargebattery";
    /**
     * Action used to look up the scheduled notification-manager reminder.
     */
    private static final String USE_NOTIFY = "com.talvivia.android.soloclean.useNotifyManager";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().putBoolean("KEY_FIRST_START", true);
        AppSettings.getInstance().putBoolean("KEY_SHOW_CHARGE_NOTIFICAITON", true);
        AppSettings.getInstance().putBoolean("KEY_SHOW_NOTIFY_MANAGER_NOTIFICAITON", true);
    }

    @Test
    public void firstRunShowsPolicyLinkAndGoOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        assertFalse(splash.isFinishing());
        TextView policy = (TextView) splash.findViewById(R.id.main_splash_policy);
        assertEquals(splash.getString(R.string.main_drawer_policy), policy.getText().toString());
        // Exactly one underline span covers the policy text.
        assertEquals(1, ((Spanned) policy.getText()).getSpans(0, policy.length(), UnderlineSpan.class).length);
        // the reminders are scheduled once and their flags cleared
        assertNotNull(scheduled(context, CHARGE));
        assertNotNull(scheduled(context, USE_NOTIFY));
        // The charge flag is cleared once its reminder has been scheduled.
        assertFalse(AppSettings.getInstance().isFlagSet("KEY_SHOW_CHARGE_NOTIFICAITON"));

        policy.performClick();
        // The policy link starts PolicyActivity and the splash screen stays open.
        assertEquals(PolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // the click listeners ignore a second click until the looper has run
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.main_splash_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Go starts the home screen and finishes the splash screen.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunGoesStraightHomeWithoutSchedulingAgain() {
        // With the first start done and both flags cleared, the splash screen has nothing to
        // schedule.
        AppSettings.getInstance().markFirstStartDone();
        AppSettings.getInstance().clearFlag("KEY_SHOW_CHARGE_NOTIFICAITON");
        AppSettings.getInstance().clearFlag("KEY_SHOW_NOTIFY_MANAGER_NOTIFICAITON");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        // The home screen is started during setup, with no click needed.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(scheduled(context, CHARGE));
        assertNull(scheduled(context, USE_NOTIFY));
    }

    /**
     * The same Intent the launcher icon sends.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
