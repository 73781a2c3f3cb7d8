package com.talvivia.android.soloclean.storage.interactor;

import android.content.Context;

import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

/**
 * Finds the files of 10 MiB or more under external storage.
 */
public interface BigFilesInteractor {
  void scanBigFiles(Context context, ScanCallback callback);

  interface ScanCallback {
    void onStorageUnavailable();

    /**
     * @param files the big files found
     * @param totalSize their summed size in bytes
     */
    void onScanned(List<CategoryFile> files, long totalSize);
  }
}
