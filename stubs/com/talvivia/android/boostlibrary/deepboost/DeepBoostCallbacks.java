// Replacement for the maker's boost library (not available): callbacks of a deep boost.
package com.talvivia.android.boostlibrary.deepboost;

public class DeepBoostCallbacks {

    public interface DeepBoostStartListener {
        void onDeepBoostStarted();
    }

    /**
     * Told when the user stops a running deep boost.
     */
    public interface DeepBoostStopListener {
        void onStopRequested();
    }

    /**
     * Started, and ended early by the user (the step is done without completing every app).
     */
    public interface OnDeepBoostListener extends DeepBoostStartListener {
        void onDeepBoostStepDone();
    }

    public interface OnDeepBoostProgressListener {
        void onDeepBoostProgress(String packageName, int position, int total);
    }
}
