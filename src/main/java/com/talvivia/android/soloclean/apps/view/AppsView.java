/*
 * Contract through which the apps screen's presenter hands the activity its sorted app lists, icon
 * requests and loading state.
 */
package com.talvivia.android.soloclean.apps.view;

import com.talvivia.android.soloclean.apps.model.AppInfo;

import java.util.List;

public interface AppsView {
	void showAppLists(List<AppInfo> date, List<AppInfo> size);

	void showFrequencyApps(List<AppInfo> frequency);

	void loadIcons(List<String> packageNames);

	void showLoading();

	void hideLoading();

	void showContent();
}
