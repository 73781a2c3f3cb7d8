/*
 * Presenter contract with no methods of its own, for an Object view.
 */
package com.talvivia.android.soloclean.main.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

public interface LoggerPresenter extends BasePresenter<Object> {
}
