// Replacement for the maker's boost library (not available): callbacks of a boost (stopping apps).
package com.talvivia.android.boostlibrary.boost;

import com.talvivia.android.boostlibrary.model.BoostResult;

public class BoostEvents {

    /**
     * Told on the main thread: once per stopped app, then once when the boost is over.
     */
    public interface BoostEventListener {
        void onBoostResult(BoostResult result);

        void onBoostFinished();
    }
}
