package com.talvivia.android.soloclean.storage.view.impl;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.DialogUtils;
import com.talvivia.android.soloclean.storage.adapter.CategoryFileAdapter;
import com.talvivia.android.soloclean.storage.interactor.CategoryFilesInteractor;
import com.talvivia.android.soloclean.storage.model.AppCountEvent;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.FileFolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * What the four category screens share: a list of folders and files with checkboxes, loaded once
 * the presenter is there, and a delete button that asks for confirmation. After a delete the
 * storage screen is told through an AppCountEvent.
 */
public abstract class CategoryFilesActivity<P extends BasePresenter<Object>> extends BaseActivity<P, Object>
    implements CategoryFileAdapter.OnSelectionChangedListener, CategoryFilesInteractor.LoadCallback {
  @Inject
  PresenterProvider<P> presenterProvider;

  private RecyclerView recyclerView;
  private TextView emptyText;
  private ProgressBar loadingView;
  private Button deleteButton;
  protected CategoryFileAdapter adapter;
  private boolean loaded;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getTitleRes());
    }
    recyclerView = (RecyclerView) findViewById(R.id.storage_category_recycler_view);
    emptyText = (TextView) findViewById(R.id.storage_category_empty_txt);
    loadingView = (ProgressBar) findViewById(R.id.storage_category_loading_pgb);
    deleteButton = (Button) findViewById(R.id.storage_category_delete_btn);
    adapter = new CategoryFileAdapter(this, showThumbnails());
    adapter.setOnSelectionChangedListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    deleteButton.setEnabled(false);
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDelete();
      }
    });
  }

  /**
   * The loader hands over the presenter once the activity is started, so the list is loaded
   * here, once.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (!loaded && presenter != null) {
      loaded = true;
      loadingView.setVisibility(View.VISIBLE);
      load();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.storage_category_activity;
  }

  @Override
  protected PresenterProvider<P> getPresenterProvider() {
    return presenterProvider;
  }

  /**
   * @return the row of the storage screen that this category updates
   */
  protected abstract int getCategoryType();

  protected abstract int getTitleRes();

  protected abstract boolean showThumbnails();

  /**
   * Starts loading; the result comes back through onLoaded or showFiles.
   */
  protected abstract void load();

  /**
   * Deletes the checked files; the subclass calls onFilesDeleted when done.
   */
  protected abstract void delete(List<CategoryFile> checkedFiles);

  @Override
  public void onLoaded(List<FileFolder> folders) {
    adapter.setFolders(folders);
    showContent();
  }

  protected void showFiles(List<CategoryFile> files) {
    adapter.setFiles(files);
    showContent();
  }

  private void showContent() {
    loadingView.setVisibility(View.GONE);
    emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    deleteButton.setEnabled(!adapter.getCheckedFiles().isEmpty());
  }

  @Override
  public void onSelectionChanged(int checkedCount) {
    deleteButton.setEnabled(checkedCount > 0);
  }

  private void confirmDelete() {
    final List<CategoryFile> checkedFiles = adapter.getCheckedFiles();
    if (checkedFiles.isEmpty()) {
      return;
    }
    DialogUtils.showDeleteConfirmDialog(this, checkedFiles.size(), new DialogUtils.DeleteConfirmListener() {
      @Override
      public void onConfirm() {
        deleteButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        delete(checkedFiles);
      }
    });
  }

  /**
   * Drops the deleted files from the list and posts the change. StorageActivity reads the event
   * size of pictures (row 1) as the deleted bytes, and that of the other rows as their new total.
   */
  protected void onFilesDeleted(List<CategoryFile> deletedFiles, long deletedSize) {
    adapter.removeFiles(deletedFiles);
    showContent();
    int type = getCategoryType();
    long size = type == 1 ? deletedSize : adapter.getTotalSize();
    EventBus.getDefault().post(new AppCountEvent(type, size, deletedFiles.size()));
  }

  /**
   * Collects the files that the interactor reports as deleted and hands them to onFilesDeleted
   * when it is done.
   */
  protected class DeletedFilesCollector implements CategoryFilesInteractor.DeleteCallback {
    private final List<CategoryFile> deletedFiles = new ArrayList<>();

    @Override
    public void onCompleted(long deletedSize) {
      onFilesDeleted(deletedFiles, deletedSize);
    }

    @Override
    public void onFileDeleted(CategoryFile file) {
      deletedFiles.add(file);
    }
  }
}
