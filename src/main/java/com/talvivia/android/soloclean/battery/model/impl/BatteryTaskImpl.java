package com.talvivia.android.soloclean.battery.model.impl;

import c.i.b_2;

import com.talvivia.android.soloclean.battery.model.BatteryTask;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import javax.inject.Inject;

/**
 * 耗电界面的任务
 */

public final class BatteryTaskImpl implements BatteryTask {
    private b_2 run = null;
    private AppSettings utils = null;

    /**
     * Built by injection; each instance creates its own b_2 and reads the AppSettings singleton.
     */
    @Inject
    public BatteryTaskImpl() {
        run = new b_2();
        utils = AppSettings.getInstance();
    }

    @Override
    public void run() {
        run.a();
    }
}
