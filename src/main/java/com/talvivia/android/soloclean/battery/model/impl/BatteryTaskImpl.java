package com.talvivia.android.soloclean.battery.model.impl;

import rx.subscriptions.CompositeSubscription;

import com.talvivia.android.soloclean.battery.model.BatteryTask;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import javax.inject.Inject;

/**
 * 耗电界面的任务
 */

public final class BatteryTaskImpl implements BatteryTask {
    private CompositeSubscription subscriptions = null;
    private AppSettings settings = null;

    /**
     * Built by injection; each instance creates its own CompositeSubscription and reads the AppSettings singleton.
     */
    @Inject
    public BatteryTaskImpl() {
        subscriptions = new CompositeSubscription();
        settings = AppSettings.getInstance();
    }

    @Override
    public void run() {
        subscriptions.unsubscribe();
    }
}
