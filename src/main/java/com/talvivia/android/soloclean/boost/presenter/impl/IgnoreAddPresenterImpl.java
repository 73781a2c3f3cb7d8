/*
 * Lists installed apps for the ignore-add screen and adds picked packages to the boost ignore
 * list. setRecreating with true starts loadApps. loadApps shows loading, filters
 * AppUtils.getAllInstallApps against the stored list on a TaskRunner background task, and hands
 * the result to the view on the UI thread. Both tasks are added to one CompositeSubscription,
 * which release unsubscribes. addIgnore writes the setting only and does not change what the view
 * shows.
 */
package com.talvivia.android.soloclean.boost.presenter.impl;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.boost.presenter.IgnoreAddPresenter;
import com.talvivia.android.soloclean.boost.view.IgnoreAddView;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * On the first attach, shows loading, reads the installed apps in the background and hands those
 * not on the boost ignore list to the view; an empty result shows the empty view.
 */
public class IgnoreAddPresenterImpl extends BasePresenterImpl<IgnoreAddView> implements IgnoreAddPresenter {

    /**
     * Shared by the background task and the UI task it posts. After release unsubscribes it, work
     * that has not run yet is meant to be dropped.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setRecreating(boolean recreating) {
        // Loading starts only when the flag is true; a false call does nothing.
        if (recreating) {
            loadApps();
        }
    }

    private void loadApps() {
        // view may be null when not attached, so loading is shown only if a view is present; the
        // background work runs either way.
        if (view != null) {
            view.showLoading();
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Read once before the loop, so an ignore added while the scan runs is not counted
                // in this result.
                List<String> ignores = AppSettings.getInstance().getIgnoreList(false);
                final List<AppInfo> apps = new ArrayList<>();
                for (AppInfo app : AppUtils.getAllInstallApps()) {
                    // contains scans the ignore list for each app, so the cost grows with apps
                    // times ignored packages.
                    if (!ignores.contains(app.getPackageName())) {
                        apps.add(app);
                    }
                }
                TaskRunner.executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because the view can detach while the
                        // background scan runs.
                        if (view != null) {
                            view.showApps(apps);
                            // showApps receives the list even when it is empty, and then showEmpty
                            // is called as well.
                            if (apps.isEmpty()) {
                                view.showEmpty();
                            }
                        }
                    }
                }, subscriptions);
            }
        }, subscriptions);
    }

    @Override
    public void addIgnore(String packageName) {
        // Same update as the boost presenter: append if missing, save only on change. The list
        // shown in the view is not updated here.
        List<String> ignores = AppSettings.getInstance().getIgnoreList(false);
        if (!ignores.contains(packageName)) {
            ignores.add(packageName);
            AppSettings.getInstance().setIgnoreList(ignores, false);
        }
    }

    @Override
    public void release() {
        // Once unsubscribed, a CompositeSubscription can't take new subscriptions, so this
        // presenter should not load again after release.
        subscriptions.unsubscribe();
    }
}
