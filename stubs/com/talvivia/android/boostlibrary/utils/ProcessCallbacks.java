// Replacement for the maker's boost library (not available): callbacks of a running-app scan.
package com.talvivia.android.boostlibrary.utils;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;

import java.util.List;

public class ProcessCallbacks {

    /**
     * Told on the main thread: once per app found, then once with the whole list.
     */
    public interface ProcessListener {
        void onProgressUpdate(int index, int total, String packageName);

        void onProcessesLoaded(List<BoostAppInfo> apps);
    }
}
