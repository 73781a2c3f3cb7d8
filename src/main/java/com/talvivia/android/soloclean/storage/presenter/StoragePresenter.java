package com.talvivia.android.soloclean.storage.presenter;

import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.storage.view.StorageView;

/**
 * Loads the storage rows whenever a view attaches, and again on refresh.
 */
public interface StoragePresenter extends BasePresenter<StorageView> {
  void refresh();
}
