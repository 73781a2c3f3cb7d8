package com.talvivia.android.soloclean.main.contract;

import android.content.Context;

import com.dorlelor.nativeads.c_2;
import com.dorlelor.adsdk.g.g;

/**
 * @info:广告加载
 */
public interface AdLoader {

    interface AdListener{
        void onAdLoaded(com.dorlelor.adsdk.h.a_2 ads, g adLoader);
        void onNoAd();
        void onAdClicked();
    }


    /**
     * Callers pick the overload by casting, because BoostPresenterImpl implements both listener
     * types.
     */
    void loadAd(Context context, c_2.a_2 adListener);
    void loadAd(Context context, AdListener adListener);



    void release();
}
