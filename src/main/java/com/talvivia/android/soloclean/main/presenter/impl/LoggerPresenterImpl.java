/*
 * Presenter that stores an injected Logger and adds no behaviour, so every lifecycle call is
 * handled by BasePresenterImpl.
 */
package com.talvivia.android.soloclean.main.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.main.contract.Logger;
import com.talvivia.android.soloclean.main.presenter.LoggerPresenter;

import javax.inject.Inject;

public final class LoggerPresenterImpl extends BasePresenterImpl<Object> implements LoggerPresenter {

    private final Logger logger;



    @Inject
    public LoggerPresenterImpl(Logger logger) {
        this.logger = logger;
    }
}
