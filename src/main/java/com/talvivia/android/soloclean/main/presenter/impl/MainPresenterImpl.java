/*
 * Presenter that calls view.onAction on every setRecreating call, first start or not, after the
 * base class has handled it; the injected Tracker is only stored.
 */
package com.talvivia.android.soloclean.main.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.main.contract.Tracker;
import com.talvivia.android.soloclean.main.presenter.MainPresenter;
import com.talvivia.android.soloclean.main.view.ActionCallback;

import javax.inject.Inject;

public final class MainPresenterImpl extends BasePresenterImpl<ActionCallback> implements
        MainPresenter {

    private final Tracker tracker;

    @Inject
    public MainPresenterImpl(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setRecreating(boolean isFirstTime) {
        super.setRecreating(isFirstTime);
        refreshView();
    }

    /**
     * Reads view without a null check, so the view must be attached before this is called.
     */
    public void refreshView() {
        view.onAction();
    }
}
