package com.talvivia.android.soloclean.clean.presenter;

import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.clean.view.JunkCleanView;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;

import java.util.List;

/**
 * Presenter of the junk scan screen.
 */
public interface ScanPresenter extends BasePresenter<JunkCleanView> {

    /**
     * Scans the junk groups 0, 1, 4 and 5 through the clean service; each group reaches the view
     * once.
     */
    void loadCleanLists(CleanService cleanService);

    List<String> getBoostIgnoreList();

    /**
     * Adds the package to, or removes it from, the clean or boost ignore list.
     */
    void setIgnored(String packageName, boolean add, boolean forClean);

    void cleanJunk(BaseJunk junk, CleanService cleanService);
}
