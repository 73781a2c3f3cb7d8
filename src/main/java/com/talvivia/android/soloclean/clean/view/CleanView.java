package com.talvivia.android.soloclean.clean.view;

/**
 * Implemented by CleanActivity, which drives the cleaning screen.
 */
public interface CleanView {

    /**
     * called to let view display cleaned size
     *
     * @param size byte
     */
    void onSizeCleaned(long size);

    /**
     * called when cleaning finished
     */
    void onCleanFinished();
}
