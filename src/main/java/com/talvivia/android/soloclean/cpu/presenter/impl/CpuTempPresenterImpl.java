package com.talvivia.android.soloclean.cpu.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.cpu.presenter.CpuTempPresenter;

/**
 * Presenter for the CPU cooler screen; the screen drives its own work, so it keeps only the view.
 */
public final class CpuTempPresenterImpl extends BasePresenterImpl<Object> implements CpuTempPresenter {
}
