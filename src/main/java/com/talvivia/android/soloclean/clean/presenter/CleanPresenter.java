package com.talvivia.android.soloclean.clean.presenter;

import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.view.CleanView;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Presenter of the cleaning screen.
 */
public interface CleanPresenter extends BasePresenter<CleanView> {

    /**
     * Deletes the selected junks of the file groups; the view gets each freed size, then
     * onCleanFinished, also when nothing was selected.
     */
    void startClean(CleanService cleanService, ArrayList<JunkType> junkTypes);
}
