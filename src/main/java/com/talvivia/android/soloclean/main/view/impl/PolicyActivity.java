/*
 * Shows the policy page from the app's bundled assets in a WebView under a toolbar whose up arrow
 * closes the screen. The presenter provider is injected by the component built in injectComponent
 * and handed out through getPresenterProvider.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.BindView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.main.di.PolicyActivityComponentImpl;
import com.talvivia.android.soloclean.main.di.PolicyModule;
import com.talvivia.android.soloclean.main.presenter.LoggerPresenter;

import javax.inject.Inject;

public final class PolicyActivity extends BaseActivity<LoggerPresenter, Object> {

    /**
     * Launches the screen with an explicit intent built from the given Context.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, PolicyActivity.class));
    }

    @Inject
    PresenterProvider<LoggerPresenter> presenterFactory;
    
    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_policy_webview)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // mToolbar and mWebView are used without null checks, so both must already be bound when
        // super.onCreate returns.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.main_drawer_policy);
        }

        // Text zoom is a percentage: 50 renders page text at half the default size.
        mWebView.getSettings().setTextZoom(50);
        mWebView.loadUrl("file:///android_asset/policy.html");
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        PolicyActivityComponentImpl.builder()
                .appComponent(appComponent)
                .policyModule(new PolicyModule())
                .build()
                .inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow reports android.R.id.home and closes the screen; the event still goes to
        // super, whose result is returned.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected PresenterProvider<LoggerPresenter> getPresenterProvider() {
        // Null until injectComponent has run.
        return presenterFactory;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_policy_activity;
    }
}
