package com.talvivia.android.soloclean.cpu.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * CPU散热界面的Presenter
 */
public interface CpuTempPresenter extends BasePresenter<Object> {

}
