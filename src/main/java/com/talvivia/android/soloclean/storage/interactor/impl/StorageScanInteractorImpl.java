/*
 * Walks external storage recursively, collects every file of at least 10 MB as an unchecked
 * CategoryFile, then reports the list and its byte total. The walk runs on the io scheduler and
 * results are gathered on the main thread. Both onError and an unreadable root end in
 * onStorageUnavailable. The class serves as a base: its package-visible subscriptions are used and
 * cleared by subclasses.
 */
package com.talvivia.android.soloclean.storage.interactor.impl;

import android.content.Context;
import android.os.Environment;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.talvivia.android.soloclean.storage.interactor.BigFilesInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageScanInteractorImpl implements BigFilesInteractor {
  /**
   * Package-visible so that subclasses add their own work to it and clear it in cancel().
   */
  CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * The same list instance is handed to onScanned and cleared at the start of the next scan, so a
   * caller that keeps it will see it emptied.
   */
  private List<CategoryFile> bigFiles = new ArrayList<>();
  private long totalSize;

  @Override public void scanBigFiles(Context context, final ScanCallback callback) {
    if (bigFiles != null) {
      bigFiles.clear();
    }
    totalSize = 0;
    File storage = Environment.getExternalStorageDirectory();
    // A missing or unlistable root ends the call at once through onStorageUnavailable; nothing is
    // subscribed.
    if (storage == null || storage.listFiles() == null) {
      callback.onStorageUnavailable();
      return;
    }
    // onBackpressureBuffer sits before observeOn, so a flood of matches from the recursive flatMap
    // is buffered instead of overflowing the bounded queue of observeOn.
    Subscription subscription =
        Observable.from(storage.listFiles()).flatMap(new Func1<File, Observable<File>>() {
          @Override public Observable<File> call(File file) {
            return listFilesRecursively(file);
          }
        }).filter(new Func1<File, Boolean>() {
          @Override public Boolean call(File file) {
            // Files of at least 10 MB
            return file.length() >= 10485760L;
          }
        }).map(new Func1<File, CategoryFile>() {
          @Override public CategoryFile call(File file) {
            CategoryFile categoryFile = new CategoryFile();
            categoryFile.setName(file.getName());
            categoryFile.setPath(file.getPath());
            categoryFile.setSize(file.length());
            categoryFile.setLastModified(file.lastModified());
            categoryFile.setChecked(false);
            return categoryFile;
          }
        })
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CategoryFile>() {
              @Override public void onCompleted() {
                if (callback != null) {
                  callback.onScanned(bigFiles, totalSize);
                }
              }

              @Override public void onError(Throwable e) {
                // A failed walk is reported like an unreadable root, so the caller is not left
                // waiting.
                if (callback != null) {
                  callback.onStorageUnavailable();
                }
              }

              // Adding and summing happen on the main thread, after observeOn, so the list and the
              // total are changed only there.
              @Override public void onNext(CategoryFile file) {
                if (file != null) {
                  bigFiles.add(file);
                  totalSize += file.getSize();
                }
              }
            });
    subscriptions.add(subscription);
  }

  /**
   * A non-directory emits just itself. A directory emits every file found beneath it, and an empty
   * or unreadable directory emits nothing.
   */
  private Observable<File> listFilesRecursively(final File file) {
    // Recursion depth follows directory depth; each level merges its children's streams through
    // flatMap.
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      // An unreadable directory lists as null; it is skipped so the rest of the scan goes on.
      if (children == null) {
        return Observable.empty();
      }
      return Observable.from(children).flatMap(new Func1<File, Observable<File>>() {
        @Override public Observable<File> call(File file) {
          return listFilesRecursively(file);
        }
      });
    } else {
      return Observable.just(file);
    }
  }
}
