package com.talvivia.android.soloclean.boost.presenter;

import com.talvivia.android.soloclean.boost.view.IgnoreAddView;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Presenter of BoostIgnoreAddActivity: lists the installed apps not on the boost ignore list.
 */
public interface IgnoreAddPresenter extends BasePresenter<IgnoreAddView> {
    void addIgnore(String packageName);
}
