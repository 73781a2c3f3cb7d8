/*
 * Looks up PolicyActivity's web view and toolbar by id into its fields, failing if either is
 * missing or of the wrong type; unbind() clears them and works only once.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public final class PolicyActivity_ViewBinding implements Unbinder {
    private PolicyActivity target;

    public PolicyActivity_ViewBinding(PolicyActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.main_policy_webview, "field 'mWebView'", WebView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PolicyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind() fail the check above.
        this.target = null;

        target.mWebView = null;
        target.mToolbar = null;
    }
}
