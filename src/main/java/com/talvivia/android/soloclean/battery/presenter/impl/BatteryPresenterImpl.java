/*
 * Presenter for the battery screen that adds nothing to its base class except at release, when it
 * runs the injected BatteryTask once the base release has finished.
 */
package com.talvivia.android.soloclean.battery.presenter.impl;

import com.talvivia.android.soloclean.battery.model.BatteryTask;
import com.talvivia.android.soloclean.battery.presenter.BatteryPresenter;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;

import javax.inject.Inject;

public final class BatteryPresenterImpl extends BasePresenterImpl<Object> implements BatteryPresenter {
    private final BatteryTask task;

    @Inject
    public BatteryPresenterImpl(BatteryTask task) {
        this.task = task;
    }

    @Override public void setRecreating(boolean changed) {
        super.setRecreating(changed);

    }

    @Override public void stop() {
        super.stop();
    }

    @Override public void release() {
        super.release();
        // Runs after super.release, so the base teardown completes before the task's action.
        task.run();
    }
}
