package com.talvivia.android.soloclean.clean.view;

import com.talvivia.android.cleanlibrary.model.BaseJunk;

import java.util.List;

/**
 * Callbacks from junk scanning; each list call also carries a size total.
 */
public interface JunkCleanView {

    void onProgressUpdated(int type, long size);

    void onPathScanned(String path);

    void onApkScanned(List<BaseJunk> junks, long size);

    void onFileJunkScanned(List<BaseJunk> junks, long size);

    void onAppCacheScanned(List<BaseJunk> junks, long size);

    void onSystemCacheScanned(List<BaseJunk> junks, long size);
}
