package com.talvivia.android.soloclean.boost.presenter;

import com.talvivia.android.soloclean.boost.view.IgnoreRemoveView;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * Presenter of BoostIgnoreRemoveActivity: the clean or the boost ignore list.
 */
public interface IgnoreRemovePresenter extends BasePresenter<IgnoreRemoveView> {
    void loadIgnores(boolean cleanMode);

    void removeIgnore(String packageName, boolean cleanMode);
}
