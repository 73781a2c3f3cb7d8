/*
 * Fills ShuffleActivity's loading view, ad card, refresh image and ad content views from the root
 * view, and sends taps on the refresh image to ShuffleActivity.refresh(). Each lookup checks both
 * presence and type, so a layout missing any of these ids, or holding one of the wrong class,
 * fails at bind time. unbind() nulls every field and removes the refresh listener, and may run
 * only once.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.main.widget.shuffle.CircleLoadingView;

public class ShuffleActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run; a second call then throws.
     */
    private ShuffleActivity target;

    /**
     * Kept separately so unbind() can clear the listener after the activity's field has been
     * nulled.
     */
    private View refreshView;

    public ShuffleActivity_ViewBinding(final ShuffleActivity target, 
                                       View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.shuffle_loading_view, "field 'mLoadingView'", CircleLoadingView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.shuffle_ad_container, "field 'mAdContainer'", CardView.class);
        // The refresh image serves both a field and a click method, so it is found once as a plain
        // View and then cast, with the error message naming both uses.
        View view = Utils.findRequiredView(source, R.id.shuffle_refresh_img, "field 'mRefreshImg' and method 'refresh'");
        target.mRefreshImg = Utils.castView(view, R.id.shuffle_refresh_img, "field 'mRefreshImg'", ImageView.class);
        refreshView = view;
        // Debounced: taps in quick succession trigger refresh() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.shuffle_ad_description_txv, "field 'mDescriptionView'", TextView.class);
        target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.shuffle_ad_imageview, "field 'mCoverImageView'", SimpleDraweeView.class);
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.shuffle_ad_action_btn, "field 'mActionButton'", Button.class);
        target.mMediaView = Utils.findRequiredViewAsType(source, R.id.shuffle_ad_mediaview, "field 'mMediaView'", MediaView.class);
        target.mAdmobInstallNativeLayout = Utils.findRequiredViewAsType(source, R.id.shuffle_admob_install_native_layout, "field 'mAdmobInstallNativeLayout'", NativeAppInstallAdView.class);
        target.mAdmobContentNativeLayout = Utils.findRequiredViewAsType(source, R.id.shuffle_admob_content_native_layout, "field 'mAdmobContentNativeLayout'", NativeContentAdView.class);
        target.mPingStartNativeLayout = Utils.findRequiredViewAsType(source, R.id.shuffle_pingstart_native_layout, "field 'mPingStartNativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShuffleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mAdContainer = null;
        target.mRefreshImg = null;
        target.mDescriptionView = null;
        target.mCoverImageView = null;
        target.mActionButton = null;
        target.mMediaView = null;
        target.mAdmobInstallNativeLayout = null;
        target.mAdmobContentNativeLayout = null;
        target.mPingStartNativeLayout = null;

        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
