/*
 * Holds a list of FileFolder objects as the source data and flattens it into rows, a mix of
 * FileFolder headers and CategoryFile items that RecyclerView positions index directly. Each of
 * setFolders, setFiles and removeFiles ends in rebuildRows, which refills the rows and redraws
 * everything. Check state lives on the CategoryFile objects themselves. A file row flips its own
 * file, a header row sets all of its files, and both then report the new checked count to the
 * listener. getCheckedFiles and getTotalSize walk the folders, not the rows.
 */
package com.talvivia.android.soloclean.storage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.FileUtils;
import com.talvivia.android.soloclean.common.utils.ThumbnailLoader;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list of the category screens: each folder as a header row followed by its files, or the
 * files alone. A folder's checkbox checks or clears all of its files.
 */
public class CategoryFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_FOLDER = 0;
  private static final int TYPE_FILE = 1;

  private final Context context;
  private final boolean showThumbnails;
  /**
   * The list holds the caller's FileFolder objects, not copies of them, so checks made here are
   * also visible through those objects.
   */
  private final List<FileFolder> folders = new ArrayList<>();
  /**
   * Flattened rows: FileFolder headers and CategoryFile items.
   */
  private final List<Object> rows = new ArrayList<>();
  /**
   * May stay null; onSelectionChanged checks for it before calling.
   */
  private OnSelectionChangedListener selectionListener;

  /**
   * @param showThumbnails true to show a thumbnail of each file (pictures and videos)
   */
  public CategoryFileAdapter(Context context, boolean showThumbnails) {
    this.context = context;
    this.showThumbnails = showThumbnails;
  }

  public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
    this.selectionListener = listener;
  }

  public void setFolders(List<FileFolder> folders) {
    this.folders.clear();
    this.folders.addAll(folders);
    rebuildRows();
  }

  /**
   * Files without folders (big files): the rows are the files alone.
   */
  public void setFiles(List<CategoryFile> files) {
    // The files go into one new FileFolder, which replaces every folder held before.
    FileFolder all = new FileFolder();
    for (CategoryFile file : files) {
      all.addFile(file);
    }
    folders.clear();
    folders.add(all);
    rebuildRows();
  }

  public List<FileFolder> getFolders() {
    // Returns the adapter's own list. Changing it directly leaves the rows stale until a setter or
    // removeFiles rebuilds them.
    return folders;
  }

  /**
   * Files come out folder by folder in row order; the result is empty when nothing is checked.
   */
  public List<CategoryFile> getCheckedFiles() {
    List<CategoryFile> checked = new ArrayList<>();
    for (FileFolder folder : folders) {
      for (CategoryFile file : folder.getFiles()) {
        if (file.isChecked()) {
          checked.add(file);
        }
      }
    }
    return checked;
  }

  /**
   * Counts every file, whether checked or not.
   */
  public long getTotalSize() {
    long total = 0;
    for (FileFolder folder : folders) {
      for (CategoryFile file : folder.getFiles()) {
        total += file.getSize();
      }
    }
    return total;
  }

  /**
   * Drops the given files from their folders, and folders left empty, then redraws.
   */
  public void removeFiles(List<CategoryFile> removed) {
    Iterator<FileFolder> iterator = folders.iterator();
    // The explicit iterator lets emptied folders be removed during the walk without a
    // ConcurrentModificationException.
    while (iterator.hasNext()) {
      FileFolder folder = iterator.next();
      // removeAll matches files with equals; files not in any folder are simply ignored.
      folder.getFiles().removeAll(removed);
      if (folder.getFiles().isEmpty()) {
        iterator.remove();
      }
    }
    rebuildRows();
  }

  private void rebuildRows() {
    rows.clear();
    for (FileFolder folder : folders) {
      // A folder without a name is the plain file list of setFiles: no header.
      if (folder.getName() != null) {
        rows.add(folder);
      }
      rows.addAll(folder.getFiles());
    }
    notifyDataSetChanged();
  }

  private boolean isAllChecked(FileFolder folder) {
    for (CategoryFile file : folder.getFiles()) {
      if (!file.isChecked()) {
        return false;
      }
    }
    // An empty folder counts as not all checked; otherwise the loop above would find no unchecked
    // file and report it as fully checked.
    return !folder.getFiles().isEmpty();
  }

  @Override
  public int getItemViewType(int position) {
    // The row's class decides its view type, and onBindViewHolder relies on the same split when it
    // casts.
    return rows.get(position) instanceof FileFolder ? TYPE_FOLDER : TYPE_FILE;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    if (viewType == TYPE_FOLDER) {
      return new FolderHolder(inflater.inflate(R.layout.storage_category_folder_item, parent, false));
    }
    return new FileHolder(inflater.inflate(R.layout.storage_category_file_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object row = rows.get(position);
    if (holder instanceof FolderHolder) {
      final FileFolder folder = (FileFolder) row;
      final FolderHolder folderHolder = (FolderHolder) holder;
      // The folder's size is summed again on every bind, so it follows removals without separate
      // bookkeeping.
      long size = 0;
      for (CategoryFile file : folder.getFiles()) {
        size += file.getSize();
      }
      folderHolder.nameText.setText(folder.getName());
      folderHolder.summaryText.setText(context.getString(R.string.storage_category_folder_summary,
          folder.getFiles().size(), SizeFormatter.formatSize(size)));
      // The checkbox reacts only to click listeners, so setting it here during binding never
      // changes any file.
      folderHolder.checkBox.setChecked(isAllChecked(folder));
      folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A fully checked folder is cleared; otherwise every file is checked. With 2 of 3 files
          // checked, a tap checks all three.
          boolean checked = !isAllChecked(folder);
          for (CategoryFile file : folder.getFiles()) {
            file.setChecked(checked);
          }
          onSelectionChanged();
        }
      });
      folderHolder.checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A checkbox tap is forwarded to the row, so both targets share one toggle; the redraw
          // that follows then sets the box from the files.
          folderHolder.itemView.performClick();
        }
      });
    } else {
      final CategoryFile file = (CategoryFile) row;
      final FileHolder fileHolder = (FileHolder) holder;
      fileHolder.nameText.setText(file.getName());
      String info = SizeFormatter.formatSize(file.getSize());
      if (file.getLastModified() > 0) {
        info += "  " + FileUtils.formatTimestamp(file.getLastModified());
      }
      fileHolder.infoText.setText(info);
      // Visibility is set in both branches because holders are recycled between rows.
      if (showThumbnails) {
        fileHolder.thumbnail.setVisibility(View.VISIBLE);
        ThumbnailLoader.loadThumbnail(Uri.fromFile(new File(file.getPath())), fileHolder.thumbnail);
      } else {
        fileHolder.thumbnail.setVisibility(View.GONE);
      }
      fileHolder.checkBox.setChecked(file.isChecked());
      fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Flips only this file. The header's box is updated by the full redraw in
          // onSelectionChanged.
          file.setChecked(!file.isChecked());
          onSelectionChanged();
        }
      });
      fileHolder.checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          fileHolder.itemView.performClick();
        }
      });
    }
  }

  /**
   * Redraws every row, since one check can change its folder's header too.
   */
  private void onSelectionChanged() {
    notifyDataSetChanged();
    if (selectionListener != null) {
      // The count comes from a fresh walk over all folders on every change.
      selectionListener.onSelectionChanged(getCheckedFiles().size());
    }
  }

  @Override
  public int getItemCount() {
    return rows.size();
  }

  public interface OnSelectionChangedListener {
    void onSelectionChanged(int checkedCount);
  }

  /**
   * Looks up its views once per holder, so binding does no findViewById calls.
   */
  static final class FolderHolder extends RecyclerView.ViewHolder {
    final TextView nameText;
    final TextView summaryText;
    final CheckBox checkBox;

    FolderHolder(View itemView) {
      super(itemView);
      nameText = (TextView) itemView.findViewById(R.id.storage_category_folder_name_txt);
      summaryText = (TextView) itemView.findViewById(R.id.storage_category_folder_summary_txt);
      checkBox = (CheckBox) itemView.findViewById(R.id.storage_category_folder_checkbox);
    }
  }

  static final class FileHolder extends RecyclerView.ViewHolder {
    final SimpleDraweeView thumbnail;
    final TextView nameText;
    final TextView infoText;
    final CheckBox checkBox;

    FileHolder(View itemView) {
      super(itemView);
      thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.storage_category_file_thumb_img);
      nameText = (TextView) itemView.findViewById(R.id.storage_category_file_name_txt);
      infoText = (TextView) itemView.findViewById(R.id.storage_category_file_info_txt);
      checkBox = (CheckBox) itemView.findViewById(R.id.storage_category_file_checkbox);
    }
  }
}
