/*
 * Shows ads on a card behind a circular loading view that spins while an ad is fetched. The first
 * ad reported through onAdLoaded is replaced by an interstitial; later ads are drawn by network
 * name: Facebook ads into a media view, AdMob ads by moving the shared mPingStartNativeLayout into
 * a content or install wrapper and filling it, and any other network into the plain cover image,
 * description and button. The flags firstLoad, adLoaded, admobAdLoaded and installAd carry state
 * between onAdLoaded, the loading listener, setLoading, onResume and refresh.
 */
package com.talvivia.android.soloclean.main.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.MediaView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.main.di.ShuffleActivityComponentImpl;
import com.talvivia.android.soloclean.main.di.ShuffleModule;
import com.talvivia.android.soloclean.main.presenter.BoostPresenter;
import com.talvivia.android.soloclean.main.view.ShuffleView;
import com.talvivia.android.soloclean.main.widget.shuffle.CircleLoadingView;
import com.dorlelor.adsdk.NativeAdLoader;
import com.dorlelor.mobileads.AdMobAdvanceNativeAd;
import com.dorlelor.mobileads.FacebookNativeAd;
import com.dorlelor.nativeads.InterstitialAd;

import java.util.List;

import javax.inject.Inject;

public class ShuffleActivity extends BaseActivity<BoostPresenter, ShuffleView> implements
        ShuffleView {

    public static void start(Context context) {
        Intent intent = new Intent(context, ShuffleActivity.class);
        context.startActivity(intent);
    }

    @Inject
    PresenterProvider<BoostPresenter> presenterFactory;    
    
    @BindView(R.id.shuffle_loading_view)
    CircleLoadingView mLoadingView;
    @BindView(R.id.shuffle_ad_container)
    CardView mAdContainer;
    @BindView(R.id.shuffle_refresh_img)
    ImageView mRefreshImg;
    @BindView(R.id.shuffle_ad_description_txv)
    TextView mDescriptionView;
    @BindView(R.id.shuffle_ad_imageview)
    SimpleDraweeView mCoverImageView;
    @BindView(R.id.shuffle_ad_action_btn)
    Button mActionButton;
    @BindView(R.id.shuffle_ad_mediaview)
    MediaView mMediaView;
    @BindView(R.id.shuffle_admob_install_native_layout)
    NativeAppInstallAdView mAdmobInstallNativeLayout;
    @BindView(R.id.shuffle_admob_content_native_layout)
    NativeContentAdView mAdmobContentNativeLayout;
    @BindView(R.id.shuffle_pingstart_native_layout)
    RelativeLayout mPingStartNativeLayout;
    
    /**
     * True until the first ad arrives; while true, setLoading does nothing and onResume skips
     * re-attaching views.
     */
    private boolean firstLoad = true;
    /**
     * Set when any ad arrives and cleared by refresh and showNoInternet; the loading listener
     * hides the loader only while it is set.
     */
    private boolean adLoaded;
    /**
     * Set only for an AdMob ad drawn after the first load; tells onResume the shared layout sits
     * in an AdMob wrapper.
     */
    private boolean admobAdLoaded;
    /**
     * Chooses which AdMob wrapper onResume re-fills: true for install ads, false for content ads.
     */
    private boolean installAd;
    /**
     * Interstitial created on the first load; stays null otherwise and is destroyed in onDestroy.
     */
    private InterstitialAd adLoader;

    private CircleLoadingView.LoadingListener loadingListener = new CircleLoadingView.LoadingListener() {
        @Override
        public void onLoadingEnd(boolean isCompleteMin) {
            if(adLoaded){
                setLoading(false);
            }
            if (!isCompleteMin) {
                finish();
            }
        }
    };

    @Override
    protected PresenterProvider<BoostPresenter> getPresenterProvider() {
        return presenterFactory;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shuffle_activity;
    }

    @Override
    protected void injectComponent(AppComponent appComponent) {
        ShuffleActivityComponentImpl.builder()
                .appComponent(appComponent)
                .shuffleModule(new ShuffleModule())
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader starts spinning at creation, before any ad is requested, and reports its end
        // to loadingListener.
        if (mLoadingView != null) {
            mLoadingView.startLoading();
            mLoadingView.setOnCircleLoadingListener(loadingListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only after the first load and only for an AdMob ad, the shared layout is put back into
        // the wrapper matching installAd; removeAllViews detaches it first because addView rejects
        // a child that still has a parent. If the matching wrapper or the shared layout is null,
        // the screen closes.
        if (!firstLoad && admobAdLoaded) {
            if (installAd && mAdmobInstallNativeLayout != null && mPingStartNativeLayout != null) {
                mAdmobInstallNativeLayout.removeAllViews();
                mAdmobInstallNativeLayout.addView(mPingStartNativeLayout);
            } else if (!installAd && mAdmobContentNativeLayout != null && mPingStartNativeLayout != null) {
                mAdmobContentNativeLayout.removeAllViews();
                mAdmobContentNativeLayout.addView(mPingStartNativeLayout);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingView != null) {
            mLoadingView.release();
        }

        // adLoader is non-null only if the first ad arrived; its listener is cleared before it is
        // destroyed.
        if (adLoader != null) {
            adLoader.setAdListener(null);
            adLoader.destroy();
        }
    }

    @OnClick(R.id.shuffle_refresh_img)
    public void refresh() {
        // Clearing both flags keeps the loading listener from hiding the loader and onResume from
        // re-attaching views until a new ad arrives; with a null presenter nothing happens.
        if (presenter != null) {
            adLoaded = false;
            admobAdLoaded = false;
            presenter.startLoading();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAdLoaded(com.dorlelor.adsdk.NativeAd ad, NativeAdLoader nativeAdLoader) {
        // adLoaded is set before the loader is told to stop, so a later end of loading swaps the
        // loader for the ad card.
        adLoaded = true;
        mLoadingView.setIsStopLoading(true);

        if (firstLoad) {
            // On the first load the ad is not drawn. A separate interstitial is created with a
            // fixed id string and shown.
            adLoader = InterstitialAd.create(this, "1002250");
            adLoader.show();
            // Cleared only after the interstitial is shown, so every later ad is drawn into the
            // card and setLoading takes effect from here on.
            firstLoad = false;
        } else {
            String networkName = ad.getNetworkName();
            if ("facebook".equalsIgnoreCase(networkName)) {
                // The cover image is made invisible rather than gone, so it keeps its space in the
                // card while the media view shows the ad.
                mCoverImageView.setVisibility(View.INVISIBLE);
                mMediaView.setVisibility(View.VISIBLE);
                mMediaView.setAutoplay(true);
                // Assumes any ad named facebook is a FacebookNativeAd; another type here throws
                // ClassCastException.
                FacebookNativeAd facebookNativeAd = (FacebookNativeAd) ad;
                mMediaView.setNativeAd(facebookNativeAd.getNativeAd());
                mDescriptionView.setText(ad.getDescription());
                mActionButton.setText(ad.getAdCallToAction());
                // With a null loader the texts are still shown but the button is not registered
                // for interaction.
                if(nativeAdLoader!=null){
                    nativeAdLoader.registerViewForInteraction(mActionButton);
                }
            } else if("admob".equalsIgnoreCase(networkName)){
                admobAdLoaded = true;
                AdMobAdvanceNativeAd adMobAdvanceNativeAd = (AdMobAdvanceNativeAd) ad;
                if("content".equalsIgnoreCase(adMobAdvanceNativeAd.getAdType())){
                    installAd = false;
                    Logger.log("ShuffleActivity", " onAdLoaded admob content");
                    // The shared layout is detached from the card, the wrapper is emptied, and any
                    // remaining parent, such as the install wrapper after an earlier install ad,
                    // gives it up, since addView throws while the child has a parent.
                    mAdContainer.removeView(mPingStartNativeLayout);
                    mAdmobContentNativeLayout.removeAllViews();
                    if (mPingStartNativeLayout.getParent() != null) {
                        ((ViewGroup) mPingStartNativeLayout.getParent()).removeView(mPingStartNativeLayout);
                    }
                    mAdmobContentNativeLayout.addView(mPingStartNativeLayout);
                    mAdmobContentNativeLayout.setVisibility(View.VISIBLE);
                    // Binding runs after the layout is inside the wrapper, so bindContentAd's id
                    // lookups search it.
                    bindContentAd(nativeAdLoader,adMobAdvanceNativeAd.getNativeContentAd(),mAdmobContentNativeLayout);
                }else if("install".equalsIgnoreCase(adMobAdvanceNativeAd.getAdType())){
                    installAd = true;
                    Logger.log("ShuffleActivity", " onAdLoaded admob install");
                    mAdContainer.removeView(mPingStartNativeLayout);
                    mAdmobInstallNativeLayout.removeAllViews();
                    if (mPingStartNativeLayout.getParent() != null) {
                        ((ViewGroup) mPingStartNativeLayout.getParent()).removeView(mPingStartNativeLayout);
                    }
                    mAdmobInstallNativeLayout.addView(mPingStartNativeLayout);
                    mAdmobInstallNativeLayout.setVisibility(View.VISIBLE);
                    bindInstallAd(nativeAdLoader,adMobAdvanceNativeAd.getNativeInstallAd(),mAdmobInstallNativeLayout);
                }
            } else {
                // Any other network, including a null name since equalsIgnoreCase(null) is false,
                // fills the cover image from its URL plus the description and button text.
                mCoverImageView.setImageURI(ad.getCoverImageUrl());
                mDescriptionView.setText(ad.getDescription());
                mActionButton.setText(ad.getAdCallToAction());
                if(nativeAdLoader!=null){
                    nativeAdLoader.registerViewForInteraction(mActionButton);
                }
            }
        }

    }

    /**
     * Tells the content wrapper which child views hold the image, body and call to action, then
     * fills them: body text, call-to-action label and, when images exist, only the first image's
     * URI. The image view must be a SimpleDraweeView and the body view a TextView, or the casts
     * throw.
     */
    private void bindContentAd(NativeAdLoader nativeAdLoader, NativeContentAd nativeContentAd, NativeContentAdView nativeContentAdView) {
        nativeContentAdView.setImageView(nativeContentAdView.findViewById(R.id.shuffle_ad_imageview));
        nativeContentAdView.setBodyView(nativeContentAdView.findViewById(R.id.shuffle_ad_description_txv));
        nativeContentAdView.setCallToActionView(nativeContentAdView.findViewById(R.id.shuffle_ad_action_btn));
        TextView bodyView = (TextView) nativeContentAdView.getBodyView();
        bodyView.setText(nativeContentAd.getBody());
        ((TextView)nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        List<NativeAd.Image> imageList = nativeContentAd.getImages();
        // An empty image list leaves the image view unchanged.
        if (imageList.size() > 0) {
            ((SimpleDraweeView) nativeContentAdView.getImageView()).setImageURI(imageList.get(0).getUri());
        }
        if(nativeAdLoader!=null){
            nativeAdLoader.registerViewForInteraction(nativeContentAdView.getCallToActionView());
        }
    }

    /**
     * Same steps as bindContentAd for install ads, except the call-to-action view is cast to
     * Button rather than TextView.
     */
    private void bindInstallAd(NativeAdLoader nativeAdLoader, NativeAppInstallAd nativeInstallAd, NativeAppInstallAdView nativeInstallAdView) {
        nativeInstallAdView.setImageView(nativeInstallAdView.findViewById(R.id.shuffle_ad_imageview));
        nativeInstallAdView.setBodyView(nativeInstallAdView.findViewById(R.id.shuffle_ad_description_txv));
        nativeInstallAdView.setCallToActionView(nativeInstallAdView.findViewById(R.id.shuffle_ad_action_btn));
        TextView bodyView = (TextView) nativeInstallAdView.getBodyView();
        bodyView.setText(nativeInstallAd.getBody());
        ((Button)nativeInstallAdView.getCallToActionView()).setText(nativeInstallAd.getCallToAction());
        List<NativeAd.Image> imageList = nativeInstallAd.getImages();
        if (imageList.size() > 0) {
            ((SimpleDraweeView) nativeInstallAdView.getImageView()).setImageURI(imageList.get(0).getUri());
        }
        if(nativeAdLoader!=null){
            nativeAdLoader.registerViewForInteraction(nativeInstallAdView.getCallToActionView());
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Ignored until the first ad has been handled; afterwards card and loader swap visibility,
        // e.g. setLoading(true) hides the card, shows the loader and restarts its animation.
        if (!firstLoad) {
            mAdContainer.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (isLoading) {
                mLoadingView.startLoading();
            }
        }
    }

    @Override
    public void showNoInternet() {
        adLoaded = false;
        Toast.makeText(ShuffleActivity.this, R.string.common_no_internet, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void close() {
        finish();
    }

}
