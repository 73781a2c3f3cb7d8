/*
 * Records in the private "polling_config" preferences the last time each kind of notification
 * (boost, battery, clean, CPU cool) was shown, and decides whether each may be shown again. Each
 * mark method stores the current wall-clock time. Each should method compares the time since that
 * stamp with a minimum gap and requires that the app is not in the foreground; the boost and clean
 * checks also read a settings switch. A gap restarts only when its matching mark method is called.
 */
package com.talvivia.android.soloclean.background.polling;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.settings.util.NotifyConfig;
import com.talvivia.android.soloclean.settings.util.SettingToggle;

public class PollingConfig {
    private SharedPreferences sp;

    public PollingConfig(Context context) {
        sp = context.getSharedPreferences("polling_config", Context.MODE_PRIVATE);
    }

    public void markBoostNotified() {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following get already sees the new time.
        sp.edit().putLong(PREFS_KEY_BOOST_NOTIFY_TIME, System.currentTimeMillis()).apply();
    }

    public long getBoostNotifyTime() {
        // This returns 0 when the stamp was never marked. The elapsed time then equals the current
        // time, so the gap check passes.
        return sp.getLong(PREFS_KEY_BOOST_NOTIFY_TIME, 0);
    }

    public void markBatteryNotified() {
        sp.edit().putLong(PREFS_KEY_BATTERY_NOTIFY_TIME, System.currentTimeMillis()).apply();
    }

    public long getBatteryNotifyTime() {
        return sp.getLong(PREFS_KEY_BATTERY_NOTIFY_TIME, 0);
    }

    public void markCleanNotified() {
        sp.edit().putLong(PREFS_KEY_CLEAN_NOTIFY_TIME, System.currentTimeMillis()).apply();
    }

    public long getCleanNotifyTime() {
        return sp.getLong(PREFS_KEY_CLEAN_NOTIFY_TIME, 0);
    }

    public void markCpuCoolNotified() {
        sp.edit().putLong(PREFS_KEY_CPU_COOL_NOTIFY_TIEM, System.currentTimeMillis()).apply();
    }

    public long getCpuCoolNotifyTime() {
        return sp.getLong(PREFS_KEY_CPU_COOL_NOTIFY_TIEM, 0);
    }

    public boolean shouldNotifyCpuCool() {
        // If the wall clock is set back before the stored stamp, the difference is negative and
        // this stays false until the clock passes the stamp plus one day.
        boolean isDelayOk = System.currentTimeMillis() - getCpuCoolNotifyTime() >= ONE_DAY;
        return isDelayOk && !AppSettings.getInstance().isSoloCleanerForeground();
    }

    /**
     * Only this check and shouldNotifyClean read a settings switch; here it is NotifyConfig's
     * notification setting.
     */
    public boolean shouldNotifyBoost(Context context) {
        boolean isOpen = NotifyConfig.isNotificationEnabled(context);
        boolean isDelayOk = System.currentTimeMillis() - getBoostNotifyTime() >= ONE_DAY;
        return isOpen && isDelayOk && !AppSettings.getInstance().isSoloCleanerForeground();
    }

    public boolean shouldNotifyBattery(Context context) {
        boolean isDelayOk = System.currentTimeMillis() - getBatteryNotifyTime() >= ONE_DAY;
        return isDelayOk
                && !AppSettings.getInstance().isSoloCleanerForeground() ;
    }

    public boolean shouldNotifyClean(Context context) {
        boolean isCleanNotifyOpen = SettingToggle.storageInsufficient.isEnabled();
        // The period is counted in days. Example: a period of 3 needs 3 * 86,400,000 = 259,200,000
        // ms since the last clean notification.
        boolean isIntervalOK = System.currentTimeMillis() - getCleanNotifyTime() >= NotifyConfig.getCleanPeriod(context)
                                * 24 * 60 * 60 * 1000;
        boolean canShow = isCleanNotifyOpen
                && (isIntervalOK)
                && !AppSettings.getInstance().isSoloCleanerForeground();
        // This logs the switch, the period and the interval result, but not the foreground state.
        Logger.log("PollingConfig", " isCleanNotifyOpen " + isCleanNotifyOpen
                                    + " period " + NotifyConfig.getCleanPeriod(context)
                                    + " isIntervalOK " + isIntervalOK
        );

        return canShow;
    }

    /**
     * 86,400,000 ms, which fits in int before being widened to long.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * These key strings are what is stored on the device. Changing one loses the saved stamp, and
     * that check then passes at once.
     */
    private static final String PREFS_KEY_BOOST_NOTIFY_TIME = "PREFS_KEY_BOOST_NOTIFY_TIME";
    private static final String PREFS_KEY_BATTERY_NOTIFY_TIME = "PREFS_KEY_BATTERY_NOTIFY_TIME";
    private static final String PREFS_KEY_CLEAN_NOTIFY_TIME = "PREFS_KEY_CLEAN_NOTIFY_TIME";
    private static final String PREFS_KEY_CPU_COOL_NOTIFY_TIEM = "PREFS_KEY_CPU_COOL_NOTIFY_TIEM";
}
