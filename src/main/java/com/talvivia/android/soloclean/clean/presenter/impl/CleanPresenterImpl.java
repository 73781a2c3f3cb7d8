/*
 * Collects the selected junks from the file groups and passes them to the clean service in one
 * call. The service's listener reports each freed size and the end of the clean to the attached
 * view. With no view attached, sizes are summed in pendingSize and the finish flag is set.
 * attachView then replays both, the size first.
 */
package com.talvivia.android.soloclean.clean.presenter.impl;

import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.presenter.CleanPresenter;
import com.talvivia.android.soloclean.clean.view.CleanView;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleans the selected file junk through the clean service. App caches (group 0) and running apps
 * (group 3) are left to the boost service. Results that arrive while no view is attached wait for
 * the next attach.
 */
public final class CleanPresenterImpl extends BasePresenterImpl<CleanView> implements CleanPresenter {

    /**
     * Sum of the sizes freed while detached. For example, callbacks of 100 and 250 with no view
     * give 350, delivered as a single onSizeCleaned(350) on attach.
     */
    private long pendingSize;
    private boolean pendingFinish;

    @Override
    public void attachView(CleanView mvpView) {
        super.attachView(mvpView);
        // Zero means nothing to replay, so no zero-size call reaches the view. The size is sent
        // before the finish, so the view has the total when it is told the clean ended.
        if (pendingSize > 0) {
            mvpView.onSizeCleaned(pendingSize);
            pendingSize = 0;
        }
        if (pendingFinish) {
            pendingFinish = false;
            mvpView.onCleanFinished();
        }
    }

    @Override
    public void startClean(CleanService cleanService, ArrayList<JunkType> junkTypes) {
        List<BaseJunk> junks = new ArrayList<>();
        for (JunkType junkType : junkTypes) {
            // Groups 0 and 3 are skipped whole, even when their junks are selected.
            if (junkType.getType() == 0 || junkType.getType() == 3) {
                continue;
            }
            for (BaseJunk junk : junkType.getJunks()) {
                if (junk.isSelected()) {
                    junks.add(junk);
                }
            }
        }
        cleanService.clean(junks, new CleanService.CleanListener() {
            @Override
            public void onJunkCleaned(BaseJunk junk, long size) {
                if (view != null) {
                    view.onSizeCleaned(size);
                } else {
                    pendingSize += size;
                }
            }

            @Override
            public void onCleanFinished(long size) {
                if (view != null) {
                    view.onCleanFinished();
                } else {
                    pendingFinish = true;
                }
            }
        });
    }
}
