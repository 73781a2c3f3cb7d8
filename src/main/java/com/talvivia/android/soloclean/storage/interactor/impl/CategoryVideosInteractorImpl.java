/*
 * Loads the MediaStore video rows under external storage as folders of CategoryFile entries and
 * deletes chosen videos. loadVideos runs its cursor walk in a TaskRunner background task and posts
 * the folder list to the UI thread. deleteVideos runs deletions on the io scheduler with callbacks
 * on the main thread. cancel() clears the one CompositeSubscription that all this work is added
 * to, and the byte total of a delete lives in an instance field.
 */
package com.talvivia.android.soloclean.storage.interactor.impl;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.common.utils.FileUtils;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.storage.interactor.CategoryVideosInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Groups video rows from the MediaStore by directory and deletes chosen videos from disk and from
 * the MediaStore.
 */
public final class CategoryVideosInteractorImpl implements CategoryVideosInteractor {
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Running byte total for the current deleteVideos call, updated only in onNext on the main
   * thread.
   */
  private long deletedSize;
  /**
   * Injected once and used both for the MediaStore query and for the MediaStore deletions.
   */
  private Context context;

  @Inject public CategoryVideosInteractorImpl(Context context) {
    this.context = context;
  }

  @Override public void cancel() {
    subscriptions.clear();
  }

  /**
   * A null callback is allowed here and the result is then dropped; deleteVideos, by contrast,
   * calls its callback without a null check.
   */
  @Override public void loadVideos(final LoadCallback callback) {
    TaskRunner.execute(new Runnable() {
      @Override public void run() {
        final List<FileFolder> folders = new ArrayList<>();
        Map<String, FileFolder> folderMap = new HashMap<>();
        String[] projection = new String[] {
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE
        };
        // Only DATA, DISPLAY_NAME and SIZE are read; rows with a null DATA, or outside
        // StorageUtils.externalStoragePath, are skipped.
        Cursor cursor = context.getContentResolver()
            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
          cursor.moveToFirst();
          while (!cursor.isAfterLast()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            if (path != null && path.startsWith(StorageUtils.externalStoragePath)) {
              // Grouping keeps the directory's case, so two directories that differ only by case
              // stay apart; e.g. /storage/emulated/0/Movies/clip.mp4 keys the folder
              // /storage/emulated/0/Movies.
              String dirPath = path.substring(0, path.lastIndexOf("/"));

              FileFolder folder = folderMap.get(dirPath);
              if (folder == null) {
                folder = new FileFolder();
                folderMap.put(dirPath, folder);
                folders.add(folder);
              }
              // Every row of a folder writes the same path and name again: for the example, path
              // /storage/emulated/0 and name Movies.
              folder.setPath(dirPath.substring(0, dirPath.lastIndexOf("/")));
              folder.setName(dirPath.substring(dirPath.lastIndexOf("/") + 1));
              String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
              // SIZE is read as a long, so files above 2 GB keep their size.
              long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
              CategoryFile file = new CategoryFile();
              file.setPath(path);
              file.setName(name);
              file.setSize(size);
              // Read from the file on disk; a missing file gives 0.
              file.setLastModified(new File(path).lastModified());
              folder.addFile(file);
            }
            cursor.moveToNext();
          }

          cursor.close();
        }

        TaskRunner.executeOnUi(new Runnable() {
          @Override public void run() {
            if (callback != null) {
              callback.onLoaded(folders);
            }
          }
        }, subscriptions);
      }
    }, subscriptions);
  }

  /**
   * Each entry with a path is removed from disk and from the MediaStore. Work runs on io and
   * callbacks run on the main thread. Entries with a null path pass through and still add to
   * deletedSize.
   */
  @Override public void deleteVideos(final List<CategoryFile> files, final DeleteCallback callback) {
    // Reset before subscribing so each call reports only its own files.
    deletedSize = 0;
    Subscription subscription = Observable.from(files).map(new Func1<CategoryFile, CategoryFile>() {
      @Override public CategoryFile call(CategoryFile file) {
        String path = file.getPath();
        if (path != null) {
          FileUtils.deleteFileRecursively(path);
          FileUtils.deleteFromMediaStore(context, path);
          Logger.log("CategoryVideosInteractorImpl", " deleteFile " + file.getName());
        }
        return file;
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CategoryFile>() {
          // Reached after the last file, so deletedSize then covers every file in the list.
          @Override public void onCompleted() {
            callback.onCompleted(deletedSize);
          }

          @Override public void onError(Throwable e) {
            Logger.log("CategoryVideosInteractorImpl", e.toString());
            e.printStackTrace();
            // The files deleted before the error are reported, so the screen does not wait.
            callback.onCompleted(deletedSize);
          }

          // Sizes are the ones recorded in the entries at load time, not measured after deletion.
          @Override public void onNext(CategoryFile file) {
            deletedSize += file.getSize();
            callback.onFileDeleted(file);
          }
        });

    subscriptions.add(subscription);
  }
}
