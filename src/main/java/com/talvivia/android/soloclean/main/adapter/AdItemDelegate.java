/*
 * Shows a native ad as one row type in a BoostState list: rows whose progress is 3 are drawn from
 * main_ad_item. The constructor registers load, error and click callbacks on an ad wrapper and
 * starts a load at once, so the ad may arrive before or after rows are bound. The loaded ad is
 * kept in one field and every ad row renders that same ad. Rows bound before it arrives stay empty
 * until they are bound again. release detaches the callbacks and releases the wrapper.
 */
package com.talvivia.android.soloclean.main.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.nativeads.NativeAdWrapper;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.main.model.BoostState;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdItemDelegate implements ItemViewDelegate<BoostState> {

    /**
     * Owner callbacks; may be null, so each use is checked first.
     */
    private AdLoadListener mListener;

    private NativeAdWrapper mAdWrapper;
    /**
     * Latest ad delivered by onLoaded; it is null until the first successful load and is replaced
     * by each later load.
     */
    private NativeAd mItem;

    public AdItemDelegate(Context context, AdLoadListener listener) {
        mListener = listener;
        mAdWrapper = NativeAdWrapper.getInstance(context, "YOUR_AD_SLOT_ID");
        mAdWrapper.setListener(new NativeAdWrapper.AdEventListener() {
            @Override
            public void onLoaded(NativeAd adItem) {
                // Stored before the owner is told, so a rebind started from onAdLoaded already
                // finds the ad in place.
                mItem = adItem;
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }

            @Override
            public void onError() {
                if (mListener != null) {
                    mListener.onAdFailed();
                }
            }

            @Override
            public void onClicked() {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        });
        // Called after setListener, so the callbacks are registered before any result comes back.
        mAdWrapper.loadAd();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.main_ad_item;
    }

    @Override
    public boolean isForViewType(BoostState item, int position) {
        return 3 == item.getProgress();
    }

    @Override
    public void convert(ViewHolder holder, BoostState item, int position) {
        NativeAppInstallAdView installAdView = holder.getView(R.id.shuffle_admob_install_native_layout);
        NativeContentAdView contentAdView = holder.getView(R.id.shuffle_admob_content_native_layout);
        RelativeLayout pingAdView = holder.getView(R.id.shuffle_pingstart_native_layout);
        RelativeLayout layout = holder.getView(R.id.main_ad_item_container);
        // With no loaded ad, the row keeps its inflated layout unchanged.
        if (mAdWrapper != null && mItem != null) {
            mAdWrapper.renderAd(mItem, contentAdView, installAdView, layout, pingAdView);
        }
    }

    public void release() {
        if (mAdWrapper != null) {
            // Replaces the callback with null before releasing the wrapper, so the wrapper no
            // longer holds this delegate's listener.
            mAdWrapper.setListener(null);
            mAdWrapper.release();
        }
    }

    public interface AdLoadListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdFailed();
    }
}
