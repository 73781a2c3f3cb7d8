/*
 * Starts a scan through the clean service with the clean ignore list and turns its callbacks into
 * view calls. Path and progress updates go only to an attached view and are dropped otherwise.
 * Each finished group becomes a ViewAction that deliver runs at once or queues in pending until
 * attachView replays it. The class also reads and edits the ignore lists stored in AppSettings and
 * forwards single-junk cleans.
 */
package com.talvivia.android.soloclean.clean.presenter.impl;

import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.clean.presenter.ScanPresenter;
import com.talvivia.android.soloclean.clean.view.JunkCleanView;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the clean service's scan results to the scan screen. Results that arrive while no view is
 * attached wait for the next attach.
 */
public final class ScanPresenterImpl extends BasePresenterImpl<JunkCleanView> implements ScanPresenter {

    /**
     * Group results queued while detached, in arrival order; each is run on the next attach.
     */
    private final List<ViewAction> pending = new ArrayList<>();

    @Override
    public void attachView(JunkCleanView mvpView) {
        super.attachView(mvpView);
        // The queue is copied and cleared before the actions run, so each queued action runs once
        // and pending starts empty for the next detach.
        List<ViewAction> actions = new ArrayList<>(pending);
        pending.clear();
        for (ViewAction action : actions) {
            action.run(mvpView);
        }
    }

    @Override
    public void loadCleanLists(CleanService cleanService) {
        cleanService.scan(AppSettings.getInstance().getIgnoreList(true), new CleanService.ScanListener() {
            @Override
            public void onScanPath(String path) {
                // These updates are transient: with no view they are dropped rather than queued,
                // unlike group results.
                if (view != null) {
                    view.onPathScanned(path);
                }
            }

            @Override
            public void onJunkFound(int group, long size) {
                if (view != null) {
                    view.onProgressUpdated(group, size);
                }
            }

            @Override
            public void onGroupScanned(final int group, final List<BaseJunk> junks, final long size) {
                deliver(new ViewAction() {
                    @Override
                    public void run(JunkCleanView view) {
                        // App cache, external cache and APK groups each have their own view call.
                        // Any other group number goes to onFileJunkScanned.
                        switch (group) {
                            case CleanService.GROUP_APP_CACHE:
                                view.onAppCacheScanned(junks, size);
                                break;
                            case CleanService.GROUP_EXTERNAL_CACHE:
                                view.onSystemCacheScanned(junks, size);
                                break;
                            case CleanService.GROUP_APK:
                                view.onApkScanned(junks, size);
                                break;
                            default:
                                view.onFileJunkScanned(junks, size);
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public List<String> getBoostIgnoreList() {
        return AppSettings.getInstance().getIgnoreList(false);
    }

    @Override
    public void setIgnored(String packageName, boolean add, boolean forClean) {
        // Reads the current list, edits it and writes it back whole. Adding skips duplicates, so
        // adding the same package twice keeps one entry. Removing an absent package leaves the
        // list unchanged.
        List<String> ignoreList = AppSettings.getInstance().getIgnoreList(forClean);
        if (add) {
            if (!ignoreList.contains(packageName)) {
                ignoreList.add(packageName);
            }
        } else {
            ignoreList.remove(packageName);
        }
        AppSettings.getInstance().setIgnoreList(ignoreList, forClean);
    }

    @Override
    public void cleanJunk(BaseJunk junk, CleanService cleanService) {
        // A null service makes this a no-op.
        if (cleanService != null) {
            cleanService.clean(junk);
        }
    }

    /**
     * Decides for group results between immediate delivery and queueing in pending.
     */
    private void deliver(ViewAction action) {
        if (view != null) {
            action.run(view);
        } else {
            pending.add(action);
        }
    }

    private interface ViewAction {
        void run(JunkCleanView view);
    }
}
