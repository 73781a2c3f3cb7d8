// Replacement for the maker's boost library (not available): end of a deep boost started by showBoostView.
package com.talvivia.android.boostlibrary.callback;

public class BoostCallbacks {

    /**
     * Implemented by the context handed to BoostService.showBoostView; told when every app of the
     * deep boost has been handled.
     */
    public interface OnBoostCompletedListener {
        void onBoostCompleted();
    }
}
