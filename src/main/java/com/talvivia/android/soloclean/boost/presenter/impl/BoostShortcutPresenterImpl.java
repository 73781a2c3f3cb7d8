/*
 * Passes the one-tap boost checks straight to AppSettings: whether showing the freed size is due,
 * and recording the time after a result is shown.
 */
package com.talvivia.android.soloclean.boost.presenter.impl;

import com.talvivia.android.soloclean.boost.presenter.BoostShortcutPresenter;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.utils.AppSettings;

public class BoostShortcutPresenterImpl extends BasePresenterImpl<Object> implements BoostShortcutPresenter {

    @Override
    public boolean shouldShowFreedSize() {
        // The decision is made in AppSettings.isBoostShortcutDue; this class keeps no time of its
        // own.
        return AppSettings.getInstance().isBoostShortcutDue();
    }

    @Override
    public void onResultShown() {
        // Call after the result is shown so that later isBoostShortcutDue checks count from this
        // moment.
        AppSettings.getInstance().updateBoostShortcutTime();
    }
}
