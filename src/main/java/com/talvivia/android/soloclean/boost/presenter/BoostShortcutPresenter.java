package com.talvivia.android.soloclean.boost.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Presenter of the one-tap boost: decides whether the freed size may be shown.
 */
public interface BoostShortcutPresenter extends BasePresenter<Object> {
    /**
     * True when the last one-tap boost whose result was shown is long enough ago.
     */
    boolean shouldShowFreedSize();

    void onResultShown();
}
