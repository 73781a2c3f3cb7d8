/*
 * Deletes a list of chosen big files and reports each file and the running byte total through a
 * DeleteCallback. It reuses the subscriptions holder from StorageScanInteractorImpl, so cancel()
 * here clears the big-file scan as well as any pending deletion.
 */
package com.talvivia.android.soloclean.storage.interactor.impl;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import com.talvivia.android.soloclean.common.utils.FileUtils;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.util.List;

import javax.inject.Inject;

public final class CategoryBigFilesInteractorImpl extends StorageScanInteractorImpl
    implements CategoryBigFilesInteractor {
  /**
   * Byte total of the files handed to onNext in the current deleteFiles call; reset at the start
   * of each call.
   */
  private long deletedSize;

  @Inject public CategoryBigFilesInteractorImpl() {
  }

  @Override public void cancel() {
    subscriptions.clear();
  }

  @Override public void deleteFiles(List<CategoryFile> bigFiles, final DeleteCallback callback) {
    deletedSize = 0;
    // No scheduler is set on this chain, so every deletion and every callback runs on the calling
    // thread before subscribe returns.
    Subscription subscription = Observable.from(bigFiles).map(new Func1<CategoryFile, CategoryFile>() {
      @Override public CategoryFile call(CategoryFile file) {
        FileUtils.deleteFileRecursively(file.getPath());
        Logger.log("CategoryBigFilesInteractorImpl", " deleteFile " + file.getName());
        return file;
      }
    }).subscribe(new Subscriber<CategoryFile>() {
      @Override public void onCompleted() {
        Logger.log("CategoryBigFilesInteractorImpl", " onCompleted ");
        callback.onCompleted(deletedSize);
      }

      @Override public void onError(Throwable e) {
        Logger.log("CategoryBigFilesInteractorImpl", e.toString());
        // The files deleted before the error are reported, so the screen does not wait.
        callback.onCompleted(deletedSize);
      }

      @Override public void onNext(CategoryFile file) {
        // The size is the one recorded on the CategoryFile, so it is counted whatever
        // deleteFileRecursively actually removed.
        deletedSize += file.getSize();
        callback.onFileDeleted(file);
      }
    });

    subscriptions.add(subscription);
  }
}
