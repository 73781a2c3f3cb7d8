/*
 * Presenter that stores an injected Session and adds no behaviour of its own, so every lifecycle
 * call is handled by BasePresenterImpl.
 */
package com.talvivia.android.soloclean.main.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.main.contract.Session;
import com.talvivia.android.soloclean.main.presenter.SessionPresenter;

import javax.inject.Inject;

public final class SessionPresenterImpl extends BasePresenterImpl<Object> implements SessionPresenter {

    private final Session session;



    @Inject
    public SessionPresenterImpl(Session session) {
        this.session = session;
    }
}
