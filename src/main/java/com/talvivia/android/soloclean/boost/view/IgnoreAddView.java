/*
 * Presenter-to-screen callbacks: deliver AppInfo items, show loading, or show the empty state.
 */
package com.talvivia.android.soloclean.boost.view;

import com.talvivia.android.soloclean.apps.model.AppInfo;

import java.util.List;

public interface IgnoreAddView {
  void showApps(List<AppInfo> apps);

  void showLoading();

  void showEmpty();
}
