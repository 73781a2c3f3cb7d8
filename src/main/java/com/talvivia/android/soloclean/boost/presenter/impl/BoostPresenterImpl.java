/*
 * Edits the boost ignore list (getIgnoreList with false) in AppSettings. addIgnore appends a
 * package that isn't listed yet, removeIgnore drops one that is, and each writes the list back
 * only when it changed. Neither method tells a view or posts an event.
 */
package com.talvivia.android.soloclean.boost.presenter.impl;

import com.talvivia.android.soloclean.boost.presenter.BoostPresenter;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.common.utils.AppSettings;

import java.util.List;

public class BoostPresenterImpl extends BasePresenterImpl<Object> implements BoostPresenter {

    @Override
    public void addIgnore(String packageName) {
        // Reads the stored list, changes it in memory, then saves it with setIgnoreList; nothing
        // is saved until that call.
        List<String> ignores = AppSettings.getInstance().getIgnoreList(false);
        // The contains check keeps duplicates out, so adding the same package twice leaves one
        // entry and skips the save.
        if (!ignores.contains(packageName)) {
            ignores.add(packageName);
            AppSettings.getInstance().setIgnoreList(ignores, false);
        }
    }

    @Override
    public void removeIgnore(String packageName) {
        List<String> ignores = AppSettings.getInstance().getIgnoreList(false);
        // remove returns false for an unlisted package, so nothing is written then; it drops only
        // the first match.
        if (ignores.remove(packageName)) {
            AppSettings.getInstance().setIgnoreList(ignores, false);
        }
    }
}
