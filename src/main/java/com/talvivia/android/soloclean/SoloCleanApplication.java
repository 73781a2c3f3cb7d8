package com.talvivia.android.soloclean;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talvivia.android.soloclean.background.PollingService;
import com.talvivia.android.soloclean.background.alarm.AlarmScheduler;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.service.AutoStartService;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.ForegroundTracker;
import com.talvivia.android.soloclean.settings.util.BatteryLockHelper;
import com.talvivia.android.soloclean.settings.util.LocaleManager;

/**
 * The application: holds the shared instance and the app component, and starts what runs for the
 * whole process.
 */
public class SoloCleanApplication extends Application {
    private static SoloCleanApplication instance;

    private AppComponent appComponent;

    public static SoloCleanApplication getInstance() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: AppSettings, CacheDirUtils and SettingToggle read it when their classes load.
        instance = this;
        appComponent = new AppComponent() {
        };
        // Before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        LocaleManager.getInstance().applyLocale();
        // The foreground flag is what the alarms and the polling service read.
        ForegroundTracker.install(this).addListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                AppSettings.getInstance().setSoloCleanerForeground(true);
            }

            @Override
            public void onBackground() {
                AppSettings.getInstance().setSoloCleanerForeground(false);
            }
        });

        // Services and one-time set-up started with the process.
        AppSettings.getInstance().initDefaultIgnoreList(this);
        AppSettings.getInstance().addBoostShortcut();
        AutoStartService.start(this);
        PollingService.start(this);
        BatteryLockHelper.restoreBatteryLock(this);
        AlarmScheduler.scheduleSmartChargeAlarm(this);
    }
}
