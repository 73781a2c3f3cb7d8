/*
 * Presenter contract for an ActionCallback view; it adds nothing to BasePresenter.
 */
package com.talvivia.android.soloclean.main.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.main.view.ActionCallback;

public interface MainPresenter extends BasePresenter<ActionCallback> {

}
