/*
 * Presenter for a ShuffleView screen; startLoading starts a native ad load and marks the view as
 * loading.
 */
package com.talvivia.android.soloclean.main.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.main.view.ShuffleView;

public interface BoostPresenter extends BasePresenter<ShuffleView> {
    void startLoading();
}
