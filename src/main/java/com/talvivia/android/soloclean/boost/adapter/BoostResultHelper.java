package com.talvivia.android.soloclean.boost.adapter;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;

/**
 * The callbacks of the boost list rows (BoostAppAdapter).
 */
public final class BoostResultHelper {

    private BoostResultHelper() {
    }

    /**
     * A row's checkbox changed, so the selected total changed.
     */
    public interface BoostResultListener {
        void onSelectionChanged();
    }

    /**
     * A row was tapped.
     */
    public interface BoostActionListener {
        void onAppClick(BoostAppInfo item);
    }
}
