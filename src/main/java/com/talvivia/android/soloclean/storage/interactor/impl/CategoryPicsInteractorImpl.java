/*
 * Lists image files known to the MediaStore under external storage, grouped by lowercased parent
 * directory, and deletes the checked ones. All three methods do their work in a TaskRunner
 * background task and return to the UI thread for the callback. The load task and its UI post are
 * both passed the subscriptions that cancel() clears, while the two delete methods pass them only
 * for the background part. Unlike the audio and video loaders, this class takes the Context as a
 * parameter of each call.
 */
package com.talvivia.android.soloclean.storage.interactor.impl;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import rx.subscriptions.CompositeSubscription;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.common.utils.FileUtils;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.storage.interactor.CategoryPicsInteractor;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

public final class CategoryPicsInteractorImpl implements CategoryPicsInteractor {
  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Inject public CategoryPicsInteractorImpl() {
  }

  @Override public void cancel() {
    subscriptions.clear();
  }

  @Override public void loadPictures(final Context context, final LoadCallback callback) {
    TaskRunner.execute(new Runnable() {
      @Override public void run() {
        final List<FileFolder> folders = new ArrayList<>();
        Map<String, FileFolder> folderMap = new HashMap<>();
        String[] projection = new String[] {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE
        };
        Cursor cursor = context.getContentResolver()
            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
          cursor.moveToFirst();
          while (!cursor.isAfterLast()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (path != null && path.startsWith(StorageUtils.externalStoragePath)) {
              // The key is lowercased, so DCIM/Camera and dcim/camera land in one folder. For
              // example, /storage/emulated/0/DCIM/Camera/IMG.jpg gives key
              // /storage/emulated/0/dcim/camera, folder path /storage/emulated/0/dcim and name
              // camera, while the file keeps its original path.
              String dirPath = path.substring(0, path.lastIndexOf("/")).toLowerCase();

              FileFolder folder = folderMap.get(dirPath);
              if (folder == null) {
                folder = new FileFolder();
                folderMap.put(dirPath, folder);
                folders.add(folder);
              }
              folder.setPath(dirPath.substring(0, dirPath.lastIndexOf("/")));
              folder.setName(dirPath.substring(dirPath.lastIndexOf("/") + 1));
              String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
              long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
              // No lastModified is set on picture entries, unlike music and video entries.
              CategoryFile file = new CategoryFile();
              file.setPath(path);
              file.setName(name);
              file.setSize(size);
              folder.addFile(file);
            }
            cursor.moveToNext();
          }

          // Closed only inside the null check, since a null cursor has nothing to release.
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

  @Override public void deleteFiles(final Context context, final List<CategoryFile> files,
      final DeleteFilesCallback callback) {
    TaskRunner.execute(new Runnable() {
      @Override public void run() {
        for (CategoryFile file : files) {
          // Only checked entries are removed; the MediaStore row is removed even when the file was
          // already gone from disk.
          if (file.isChecked()) {
            String path = file.getPath();
            File diskFile = new File(path);
            if (diskFile.exists()) {
              diskFile.delete();
            }
            FileUtils.deleteFromMediaStore(context, path);
          }
        }
        // onCompleted carries no size and runs once the loop ends, whatever the individual deletes
        // returned.
        TaskRunner.executeOnUi(new Runnable() {
          @Override public void run() {
            callback.onCompleted();
          }
        });
      }
    }, subscriptions);

  }

  @Override
  public void deleteFolders(final Context context, final List<FileFolder> folders, final DeleteFoldersCallback callback) {
    TaskRunner.execute(new Runnable() {
      @Override public void run() {
        // The loops walk copies of the folder list and of each folder's file list, so later
        // changes to the originals do not disturb iteration. Only the checked files inside are
        // deleted; the folders themselves are not removed.
        for (FileFolder folder : new CopyOnWriteArrayList<>(folders)) {
          for (CategoryFile file : new CopyOnWriteArrayList<>(folder.getFiles())) {
            if (file.isChecked()) {
              String path = file.getPath();
              File diskFile = new File(path);
              if (diskFile.exists()) {
                diskFile.delete();
              }
              FileUtils.deleteFromMediaStore(context, path);
            }
          }
        }
        TaskRunner.executeOnUi(new Runnable() {
          @Override public void run() {
            callback.onCompleted();
          }
        });
      }
    }, subscriptions);
  }
}
