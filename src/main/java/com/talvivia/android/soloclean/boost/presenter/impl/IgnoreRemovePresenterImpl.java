/*
 * Builds the ignore-remove screen's rows from either the clean list (cleanMode true) or the boost
 * list (false). loadIgnores shows loading, makes one BaseJunk per stored package on a TaskRunner
 * background task, then gives the rows to the view and hides loading on the UI thread.
 * removeIgnore edits and saves the chosen list. Both tasks belong to one CompositeSubscription
 * that release unsubscribes.
 */
package com.talvivia.android.soloclean.boost.presenter.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.boost.presenter.IgnoreRemovePresenter;
import com.talvivia.android.soloclean.boost.view.IgnoreRemoveView;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Reads the clean (cleanMode) or boost ignore list in the background and hands the view one entry
 * per ignored package, with its name and icon; loading shows meanwhile.
 */
public class IgnoreRemovePresenterImpl extends BasePresenterImpl<IgnoreRemoveView> implements IgnoreRemovePresenter {

    /**
     * Holds both the background and the UI task of every load; release unsubscribes it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Context context;

    public IgnoreRemovePresenterImpl(Context context) {
        // Only the application context is kept, so even a caller that passes an activity leaves
        // this presenter holding just the application.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadIgnores(final boolean cleanMode) {
        if (view != null) {
            view.showLoading();
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The package manager is fetched on the background thread and used for every icon
                // lookup in the loop.
                PackageManager packageManager = context.getPackageManager();
                final List<BaseJunk> junks = new ArrayList<>();
                // The mode picks the list; each stored package gives one row, duplicates included,
                // and an empty list gives no rows.
                for (String packageName : AppSettings.getInstance().getIgnoreList(cleanMode)) {
                    BaseJunk junk = new BaseJunk();
                    junk.setPackageName(packageName);
                    String name = AppUtils.getAppName(packageName);
                    // An empty or null name falls back to the package: a package "x" with no
                    // readable name shows as "x".
                    junk.setAppName(TextUtils.isEmpty(name) ? packageName : name);
                    // The icon lookup result is stored as is; the row may end up without an icon.
                    junk.setIcon(AppUtils.getAppIcon(packageManager, packageName));
                    junks.add(junk);
                }
                TaskRunner.executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have gone while the list was built, so rows are handed over
                        // and loading is hidden only if it is still attached.
                        if (view != null) {
                            view.showJunks(junks);
                            view.hideLoading();
                        }
                    }
                }, subscriptions);
            }
        }, subscriptions);
    }

    @Override
    public void removeIgnore(String packageName, boolean cleanMode) {
        // The same mode flag must be passed as when loading, or a different list is edited;
        // nothing is saved when the package is not found.
        List<String> ignores = AppSettings.getInstance().getIgnoreList(cleanMode);
        if (ignores.remove(packageName)) {
            AppSettings.getInstance().setIgnoreList(ignores, cleanMode);
        }
    }

    @Override
    public void release() {
        subscriptions.unsubscribe();
    }
}
