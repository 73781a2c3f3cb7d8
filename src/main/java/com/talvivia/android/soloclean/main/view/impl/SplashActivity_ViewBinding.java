/*
 * Binds SplashActivity's policy text field and sends taps on it to onClickPolicy(), and sends taps
 * on the Go button, which has no field, to onClickGo(). unbind() nulls the field and removes both
 * listeners, throwing if called twice.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public final class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View policyView;

    private View goView;

    public SplashActivity_ViewBinding(final SplashActivity target, 
                                      View source) {
        this.target = target;

        View view;
        // The policy text is found once and reused for the field and its listener; the Go button
        // is kept only in goView so unbind() can detach it.
        view = Utils.findRequiredView(source, R.id.main_splash_policy, "field 'mPolicyTxt' and method 'onClickPolicy'");
        target.mPolicyTxt = Utils.castView(view, R.id.main_splash_policy, "field 'mPolicyTxt'", TextView.class);
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_splash_btn, "method 'onClickGo'");
        goView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGo();
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPolicyTxt = null;

        policyView.setOnClickListener(null);
        policyView = null;
        goView.setOnClickListener(null);
        goView = null;
    }
}
