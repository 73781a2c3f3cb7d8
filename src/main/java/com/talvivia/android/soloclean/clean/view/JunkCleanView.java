package com.talvivia.android.soloclean.clean.view;

import com.talvivia.android.cleanlibrary.model.BaseJunk;

import java.util.List;

/**
 * Callbacks from junk scanning and cleaning; each list call also carries a size total.
 */
public interface JunkCleanView {

    void onProgressUpdated(int percent, long size);

    void onFileDeleted(String path);

    void onJunkScanned(List<BaseJunk> junks, long size);

    void onJunkCleaned(List<BaseJunk> junks, long cleand);

    void onCacheCleaned(List<BaseJunk> junks, long cleaned);

    void onSystemCleaned(List<BaseJunk> junks, long cleaned);
}
