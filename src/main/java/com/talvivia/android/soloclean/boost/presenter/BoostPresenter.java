package com.talvivia.android.soloclean.boost.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Presenter of BoostActivity: keeps the boost ignore list.
 */
public interface BoostPresenter extends BasePresenter<Object> {
    void addIgnore(String packageName);

    void removeIgnore(String packageName);
}
