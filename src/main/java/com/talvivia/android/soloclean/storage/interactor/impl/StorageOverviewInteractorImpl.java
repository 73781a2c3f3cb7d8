/*
 * Builds the storage overview's category list and sums the size of installed apps. loadCategories
 * queries the MediaStore for images, audio and video in a TaskRunner background task. It turns the
 * matching row counts and byte sums into StorageCategory entries, adds a summary entry with
 * fractions of total external space, and posts the list to the UI thread. App sizes come
 * separately through loadAppsSize, and the big-files scan is inherited from
 * StorageScanInteractorImpl; all of this work shares the subscriptions that cancel() clears.
 */
package com.talvivia.android.soloclean.storage.interactor.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.apps.model.AppInfo;
import com.talvivia.android.soloclean.apps.view.impl.AppsActivity;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.storage.interactor.StorageOverviewInteractor;
import com.talvivia.android.soloclean.storage.model.StorageCategory;
import com.talvivia.android.soloclean.storage.view.impl.CategoryBigFilesActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryMusicsActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryPicsActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryVideosActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class StorageOverviewInteractorImpl extends StorageScanInteractorImpl
    implements StorageOverviewInteractor {

  @Inject public StorageOverviewInteractorImpl() {
  }

  @Override public void cancel() {
    subscriptions.clear();
  }

  /**
   * Runs three MediaStore queries one after another off the UI thread; each category shows its row
   * count in the count text and its byte sum in the size text.
   */
  @Override public void loadCategories(final Context context, final CategoriesCallback callback) {
    TaskRunner.execute(new Runnable() {
      @Override public void run() {
        final List<StorageCategory> categories = new ArrayList<>();

        List<Long> picsData = queryFileSizes(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        StorageCategory picsCategory = new StorageCategory();
        picsCategory.setType(1);
        picsCategory.setCountText(context.getString(R.string.storage_pics_count, picsData.size()));
        picsCategory.setDescription(context.getString(R.string.storage_pics_description));
        picsCategory.setIconRes(R.mipmap.storage_category_pics);
        long picsSize = sumSizes(picsData);
        picsCategory.setSizeText(SizeFormatter.formatSize(picsSize));
        picsCategory.setSize(picsSize);
        picsCategory.setTitleRes(R.string.storage_category_pics);
        picsCategory.setClassName(CategoryPicsActivity.class.getName());

        // Apps get only a calculating placeholder and no size here; their numbers come from
        // loadAppsSize.
        StorageCategory appsCategory = new StorageCategory();
        appsCategory.setType(1);
        appsCategory.setCountText(context.getString(R.string.storage_calculating));
        appsCategory.setDescription(context.getString(R.string.apps_apps_desc));
        appsCategory.setIconRes(R.mipmap.storage_category_apps);
        appsCategory.setTitleRes(R.string.storage_category_apps);
        appsCategory.setClassName(AppsActivity.class.getName());

        List<Long> musicsData = queryFileSizes(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        StorageCategory musicsCategory = new StorageCategory();
        musicsCategory.setType(1);
        musicsCategory.setCountText(context.getString(R.string.storage_musics_count, musicsData.size()));
        musicsCategory.setDescription(context.getString(R.string.storage_musics_description));
        musicsCategory.setIconRes(R.mipmap.storage_category_musics);
        long musicSize = sumSizes(musicsData);
        musicsCategory.setSizeText(SizeFormatter.formatSize(musicSize));
        musicsCategory.setSize(musicSize);
        musicsCategory.setTitleRes(R.string.storage_category_musics);
        musicsCategory.setClassName(CategoryMusicsActivity.class.getName());

        List<Long> videosData = queryFileSizes(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        StorageCategory videosCategory = new StorageCategory();
        videosCategory.setType(1);
        videosCategory.setCountText(context.getString(R.string.storage_videos_count, videosData.size()));
        videosCategory.setDescription(context.getString(R.string.storage_videos_description));
        videosCategory.setIconRes(R.mipmap.storage_category_videos);
        long videoSize = sumSizes(videosData);
        videosCategory.setSizeText(SizeFormatter.formatSize(videoSize));
        videosCategory.setSize(videoSize);
        videosCategory.setTitleRes(R.string.storage_category_videos);
        videosCategory.setClassName(CategoryVideosActivity.class.getName());

        // Like apps, the big-files entry gets a calculating placeholder and no size from this
        // method.
        StorageCategory bigFilesCategory = new StorageCategory();
        bigFilesCategory.setType(1);
        bigFilesCategory.setCountText(context.getString(R.string.storage_calculating));
        bigFilesCategory.setDescription(context.getString(R.string.storage_big_files_description));
        bigFilesCategory.setIconRes(R.mipmap.storage_category_big_files);
        bigFilesCategory.setTitleRes(R.string.storage_category_big_files);
        bigFilesCategory.setClassName(CategoryBigFilesActivity.class.getName());

        StorageCategory overviewCategory = new StorageCategory();
        // Type 0 marks the summary entry, which is added first; the five category entries all use
        // type 1.
        overviewCategory.setType(0);
        long totalSize = StorageUtils.getExternalTotalSpace();
        overviewCategory.setSizeText(SizeFormatter.formatSize(totalSize));
        overviewCategory.setSize(totalSize);
        long usedSize = StorageUtils.getExternalUsedSpace();
        // Each share is a fraction of total external space, not a percentage: 2 GB of pictures on
        // 32 GB gives 0.0625. If totalSize is 0, the float divisions give NaN or Infinity rather
        // than throwing.
        overviewCategory.setPicsPercent((float) picsSize / totalSize);
        // The apps share is 0 here (NaN if totalSize is 0), since app sizes are loaded separately.
        overviewCategory.setAppsPercent((float) 0 / totalSize);
        overviewCategory.setMusicsPercent((float) musicSize / totalSize);
        overviewCategory.setVideosPercent((float) videoSize / totalSize);
        // Free space is total minus used: 32 GB total with 20 GB used gives 0.375.
        overviewCategory.setFreePercent((float) (totalSize - usedSize) / totalSize);

        // This is the order the callback receives: summary, pictures, apps, music, videos, big
        // files.
        categories.add(overviewCategory);
        categories.add(picsCategory);
        categories.add(appsCategory);
        categories.add(musicsCategory);
        categories.add(videosCategory);
        categories.add(bigFilesCategory);

        TaskRunner.executeOnUi(new Runnable() {
          @Override public void run() {
            if (callback != null) {
              callback.onCategoriesLoaded(categories);
            }
          }
        }, subscriptions);
      }
    }, subscriptions);
  }

  /**
   * Both lists hold the same user apps, by name and by size; the size-ordered one is summed and
   * counted.
   */
  @Override public void loadAppsSize(final AppsSizeCallback callback) {
    AppUtils.getAllAppDetails(new AppUtils.AppsCallback() {
      @Override public void onAppsLoaded(List<AppInfo> appsByName, List<AppInfo> appsBySize) {
        long appsSize = 0;
        // Summed as a long over the size-ordered list; that list's length is the app count passed
        // on.
        for (AppInfo appInfo : appsBySize) {
          appsSize += appInfo.getSize();
        }
        // A null callback drops the result; this method does no thread switch of its own.
        if (callback != null) {
          callback.onAppsSizeLoaded(appsSize, appsBySize.size());
        }
      }
    }, subscriptions);
  }

  /**
   * Returns one size per row whose DATA lies under StorageUtils.externalStoragePath, so the list
   * length is the file count. A null cursor gives an empty list, which later shows as 0 files and
   * 0 bytes.
   */
  private List<Long> queryFileSizes(Context context, Uri uri) {
    List<Long> data = new ArrayList<>();
    String[] columns = new String[] {
        MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA
    };
    final Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
    if (cursor != null) {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        // The Files column names are used for all three URIs; the image, audio and video tables
        // share the same SIZE and DATA names.
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        if (path != null && (path.startsWith(StorageUtils.externalStoragePath))) {
          data.add(size);
        }
        cursor.moveToNext();
      }
      cursor.close();
    }

    return data;
  }

  /**
   * Adds the boxed sizes into a long, so sums beyond 2 GB do not overflow an int.
   */
  private long sumSizes(List<Long> data) {
    long totalSize = 0;
    for (Long size : data) {
      totalSize += size;
    }
    return totalSize;
  }
}
