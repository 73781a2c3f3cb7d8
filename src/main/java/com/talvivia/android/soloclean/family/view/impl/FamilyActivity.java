/*
 * Screen that lists the family entries. It overrides BaseActivity hooks to supply its layout id,
 * its component injection and its presenter provider. onCreate sets up the toolbar, the status-bar
 * spacer and a vertical layout manager. onResume attaches a FamilyAdapter filled from the
 * presenter.
 */
package com.talvivia.android.soloclean.family.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.family.adapter.FamilyAdapter;
import com.talvivia.android.soloclean.family.di.FamilyComponentImpl;
import com.talvivia.android.soloclean.family.di.FamilyModule;
import com.talvivia.android.soloclean.family.presenter.FamilyPresenter;

import javax.inject.Inject;

/**
 * SoloFamily
 */

public final class FamilyActivity extends BaseActivity<FamilyPresenter, Object> {
    /**
     * Set by FamilyActivityMembersInjector during injectComponent and returned from
     * getPresenterProvider.
     */
    @Inject
    PresenterProvider<FamilyPresenter> presenterProvider;
    
    /**
     * The bound views are used by setupToolbar and onCreate right after super.onCreate, so they
     * must already be bound by then.
     */
    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status_bar_vew)
    View mStatusView;
    @BindView(R.id.family_container_recycler)
    RecyclerView mFamilyRecyclerView;
    
    private FamilyAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because setupToolbar and the RecyclerView setup use the
        // bound view fields.
        super.onCreate(savedInstanceState);
        setupToolbar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFamilyRecyclerView.setLayoutManager(layoutManager);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built once, on the first resume where presenter is non-null (the loader
        // delivers it after onStart). Later resumes reuse it without reloading items.
        if (adapter == null && presenter != null){
            adapter = new FamilyAdapter(this);
            adapter.setItems(presenter.getItems());
            mFamilyRecyclerView.setAdapter(adapter);
        }
    }
    
    @Override
    protected void injectComponent(AppComponent appComponent) {
        // Each call builds a new component with a new FamilyModule, so repeated injection never
        // shares instances.
        FamilyComponentImpl.builder()
                .baseComponent(appComponent)
                .module(new FamilyModule())
                .build()
                .inject(this);
    }
    
    @Override
    protected PresenterProvider<FamilyPresenter> getPresenterProvider() {
        return presenterProvider;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.family_activity;
    }
    
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) and lets the layout draw under
            // the status bar, which the spacer view then offsets.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.main_drawer_solo_family));
        }
        
        // Below KITKAT the status bar is not made translucent, so the spacer height stays 0 and
        // takes no room.
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            statusHeight = ScreenUtils.getStatusBarHeight(this);
        mStatusView.getLayoutParams().height = statusHeight;
        // Passing the same params object back through setLayoutParams makes the view re-layout
        // with the new height.
        mStatusView.setLayoutParams(mStatusView.getLayoutParams());
    }
}
