/*
 * Lists audio files known to the MediaStore under external storage, grouped by parent directory,
 * and deletes chosen ones from disk and from the MediaStore. loadMusics walks the cursor in a
 * TaskRunner background task and posts the folder list to the UI thread. deleteMusics runs
 * deletions on the io scheduler and delivers callbacks on the main thread. Both register their
 * work in one CompositeSubscription that cancel() clears, and deleteMusics keeps its running total
 * in an instance field.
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
import com.talvivia.android.soloclean.storage.interactor.CategoryMusicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public final class CategoryMusicsInteractorImpl implements CategoryMusicsInteractor {
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Shared by every deleteMusics call on this instance and reset at the start of each, so the
   * total belongs to the most recent call.
   */
  private long deletedSize;
  private Context context;

  @Inject public CategoryMusicsInteractorImpl(Context context) {
    this.context = context;
  }

  @Override public void cancel() {
    subscriptions.clear();
  }

  @Override public void loadMusics(final LoadCallback callback) {
    TaskRunner.execute(new Runnable() {
      @Override public void run() {
        final List<FileFolder> folders = new ArrayList<>();
        Map<String, FileFolder> folderMap = new HashMap<>();
        String[] projection = new String[] {
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE
        };
        Cursor cursor = context.getContentResolver()
            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor (no media provider) gives an empty folder list, as for pictures and videos.
        if (cursor != null) {
          cursor.moveToFirst();
        }
        // The null check is repeated here so that a null cursor skips the loop entirely.
        while (cursor != null && !cursor.isAfterLast()) {
          String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
          if (path != null && path.startsWith(StorageUtils.externalStoragePath)) {
            // Example: path /storage/emulated/0/Music/a.mp3 gives dirPath
            // /storage/emulated/0/Music, which keys the folder; unlike the picture loader, the key
            // keeps its case.
            String dirPath = path.substring(0, path.lastIndexOf("/"));

            FileFolder folder = folderMap.get(dirPath);
            if (folder == null) {
              folder = new FileFolder();
              folderMap.put(dirPath, folder);
              // Each new directory is added once to folders, in order of first appearance; later
              // rows from the same directory reach it through folderMap.
              folders.add(folder);
            }
            // Rewritten for every row of the folder with the same values; for the example above,
            // path /storage/emulated/0 and name Music.
            folder.setPath(dirPath.substring(0, dirPath.lastIndexOf("/")));
            folder.setName(dirPath.substring(dirPath.lastIndexOf("/") + 1));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            // SIZE is read as a long, so files above 2 GB keep their size.
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            CategoryFile file = new CategoryFile();
            file.setPath(path);
            file.setName(name);
            file.setSize(size);
            // lastModified comes from the file on disk rather than the MediaStore row, and
            // File.lastModified gives 0 when the file is missing.
            file.setLastModified(new File(path).lastModified());
            folder.addFile(file);
          }
          cursor.moveToNext();
        }

        if (cursor != null) {
          cursor.close();
        }

        // The result is posted with the same subscriptions as the background task, and a null
        // callback drops it.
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

  @Override public void deleteMusics(final List<CategoryFile> files, final DeleteCallback callback) {
    deletedSize = 0;
    Subscription subscription = Observable.from(files).map(new Func1<CategoryFile, CategoryFile>() {
      @Override public CategoryFile call(CategoryFile file) {
        String path = file.getPath();
        // Entries without a path skip the deletion but still reach onNext, so their size is still
        // added to the total.
        if (path != null) {
          FileUtils.deleteFileRecursively(path);
          FileUtils.deleteFromMediaStore(context, path);
          Logger.log("CategoryMusicsInteractorImpl", " deleteFile " + file.getPath());
        }
        return file;
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CategoryFile>() {
          @Override public void onCompleted() {
            callback.onCompleted(deletedSize);
          }

          @Override public void onError(Throwable e) {
            Logger.log("CategoryMusicsInteractorImpl", e.toString());
            e.printStackTrace();
            // The files deleted before the error are reported, so the screen does not wait.
            callback.onCompleted(deletedSize);
          }

          @Override public void onNext(CategoryFile file) {
            deletedSize += file.getSize();
            callback.onFileDeleted(file);
          }
        });

    subscriptions.add(subscription);
  }
}
