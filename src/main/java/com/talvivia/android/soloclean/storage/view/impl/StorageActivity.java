/*
 * Shows a list of storage category rows held in items, which the adapter receives at creation;
 * rows are edited in place and then the adapter is notified. The presenter fills the list through
 * showCategoryItems, showAppsSize and showBigFiles, and these can arrive in any order, so the apps
 * figures are cached until the list exists. Event-bus deletion events adjust one row's count and
 * size and the total row's percentage shares, then most ask the presenter to refresh. Row
 * positions are fixed: 0 total, 1 pictures, 2 apps, 3 music, 4 videos, 5 big files.
 */
package com.talvivia.android.soloclean.storage.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.NumberUtils;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.storage.adapter.StorageAdapter;
import com.talvivia.android.soloclean.storage.di.StorageComponent;
import com.talvivia.android.soloclean.storage.di.StorageModule;
import com.talvivia.android.soloclean.storage.presenter.StoragePresenter;
import com.talvivia.android.soloclean.storage.model.AppCountEvent;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.StorageCategory;
import com.talvivia.android.soloclean.storage.view.StorageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public final class StorageActivity extends BaseActivity<StoragePresenter, StorageView> implements StorageView {
    @Inject
    PresenterProvider<StoragePresenter> presenterProvider;

    @BindView(R.id.storage_storage_recycler_view)
    RecyclerView mStorageRecyclerView;

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;

    private StorageAdapter adapter;

    /**
     * Only cleared and refilled, never reassigned, because the adapter was constructed with this
     * very list object.
     */
    private List<StorageCategory> items = new ArrayList<>();

    /**
     * Cached by showAppsSize so the apps row can be filled whenever the category list
     * arrives, whichever call comes first.
     */
    private long appsSize;

    /**
     * Paired with appsSize; stays 0 until showAppsSize runs.
     */
    private int appCount;

    /**
     * Launches the screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StorageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mStorageRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty list, so rows appear only once showCategoryItems fills
        // it.
        adapter = new StorageAdapter(this, items);
        mStorageRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.main_storage));
        }
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        // Builds the storage dependency graph on top of the app graph and fills presenterProvider,
        // which getPresenterProvider returns.
        StorageComponent.builder().appComponent(appComponent).storageModule(new StorageModule()).build().inject(this);
    }

    @Override
    protected PresenterProvider<StoragePresenter> getPresenterProvider() {
        return presenterProvider;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.storage_storage_activity;
    }

    @Override
    public void showCategoryItems(List<StorageCategory> categories) {
        items.clear();

        items.addAll(categories);

        // Reapplies the cached apps figures in case showAppsSize ran first; if it has not run yet,
        // the apps row shows size 0 and count 0.
        updateAppsItem(appsSize, appCount);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAppsSize(long appsSize, int appCount) {
        this.appsSize = appsSize;
        this.appCount = appCount;
        // With no rows yet there is nothing to update, and the cached values are applied later by
        // showCategoryItems.
        if (!items.isEmpty()) {
            updateAppsItem(this.appsSize, this.appCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBigFiles(List<CategoryFile> files, long size) {
        if (!items.isEmpty()) {
            // Position 5 is the big-files row, so a non-empty list must have at least six rows.
            StorageCategory category = items.get(5);
            category.setCountText(getString(R.string.storage_big_files_count, files.size()));
            category.setSizeText(SizeFormatter.formatSize(size));
            category.setSize(size);
            adapter.notifyItemChanged(5);

            adapter.setBigFiles(files, size);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * 接收到分类文件删除完成的信息
     *
     * @param event 删除的分类、文件大小和数量
     */
    @Subscribe
    public void onMessageEvent(AppCountEvent event) {

        Logger.log("StorageActivity", "receive the event " + event.getType() + " " + event.getCount());

        // The event type doubles as the row index into items.
        StorageCategory category = items.get(event.getType());

        if (category != null) {
            // For pictures the size is computed below by subtracting, not taken directly from the
            // event.
            if (event.getType() != 1) {
                category.setSizeText(SizeFormatter.formatSize(event.getSize()));
                category.setSize(event.getSize());
            }

            // The remaining count is the first number in the row's count text minus the deleted
            // count: text showing 120 with 20 deleted gives 100.
            int count = Integer.parseInt(NumberUtils.extractFirstNumber(category.getCountText())) - event.getCount();

            StorageCategory totalCategory = items.get(0);

            switch (event.getType()) {
                case 1:
                    category.setCountText(getString(R.string.storage_pics_count, count));

                    // Example: a row size of 500 MB minus an event size of 100 MB gives 400 MB,
                    // and the pictures share becomes 400 MB over the total size.
                    long picsSize = category.getSize() - event.getSize();
                    category.setSizeText(SizeFormatter.formatSize(picsSize));
                    category.setSize(picsSize);

                    totalCategory.setPicsPercent((float) picsSize / totalCategory.getSize());

                    // 重新获取数据
                    requestRefresh();
                    break;
                case 2:
                    // The apps row takes the event's count and size as new totals instead of
                    // subtracting.
                    category.setCountText(getString(R.string.apps_apps_count, event.getCount()));
                    category.setSizeText(SizeFormatter.formatSize(event.getSize()));
                    category.setSize(event.getSize());
                    totalCategory.setAppsPercent((float) event.getSize() / totalCategory.getSize());
                    break;
                case 3:
                    category.setCountText(getString(R.string.storage_musics_count, count));
                    // The event size was already stored as the row size above, so the share is
                    // that size over the total.
                    totalCategory.setMusicsPercent((float) event.getSize() / totalCategory.getSize());

                    // 重新获取数据
                    requestRefresh();
                    break;
                case 4:
                    category.setCountText(getString(R.string.storage_videos_count, count));
                    totalCategory.setVideosPercent((float) event.getSize() / totalCategory.getSize());

                    // 重新获取数据
                    requestRefresh();
                    break;
                case 5:
                    category.setCountText(getString(R.string.storage_big_files_count, count));
                    // Empties the adapter's big-file list and size before the refresh.
                    adapter.setBigFiles(new ArrayList<CategoryFile>(), 0L);

                    // 重新获取数据
                    requestRefresh();
                    break;
            }

            // 更新百分比
            long externalFreeSpace = StorageUtils.getExternalFreeSpace();
            // The free share is the current external free space over the total row size: 2 GB free
            // of 16 GB gives 0.125.
            totalCategory.setFreePercent((float) externalFreeSpace / totalCategory.getSize());

            // Redraws everything, since the edited row and the total row have both changed.
            adapter.notifyDataSetChanged();
        }
    }

    private void requestRefresh() {
        presenter.refresh();
    }

    private void updateAppsItem(long appsSize, int count) {
        // Row 2 is the apps row and row 0 the total row, so both must exist before this runs.
        StorageCategory category = items.get(2);
        category.setCountText(getString(R.string.apps_apps_count, count));
        category.setSizeText(SizeFormatter.formatSize(appsSize));
        category.setSize(appsSize);       // 更新分类下所有文件的大小

        // 更新百分比
        StorageCategory totalCategory = items.get(0);
        // Example: appsSize 2 GB over a total of 8 GB sets the apps share to 0.25.
        totalCategory.setAppsPercent((float) appsSize / totalCategory.getSize());
    }
}
