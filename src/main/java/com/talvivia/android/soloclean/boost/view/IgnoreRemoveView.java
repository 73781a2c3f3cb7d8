/*
 * Presenter-to-screen callbacks: deliver BaseJunk items and show or hide a loading indicator.
 */
package com.talvivia.android.soloclean.boost.view;

import com.talvivia.android.cleanlibrary.model.BaseJunk;

import java.util.List;

public interface IgnoreRemoveView {
  void showJunks(List<BaseJunk> junks);

  void showLoading();

  void hideLoading();
}
