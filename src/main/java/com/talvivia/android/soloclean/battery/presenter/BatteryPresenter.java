package com.talvivia.android.soloclean.battery.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

/**
 * 省电界面的Presenter
 */

public interface BatteryPresenter extends BasePresenter<Object> {

}
