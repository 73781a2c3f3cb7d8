package com.talvivia.android.soloclean.main.view;

import android.content.Context;

import com.dorlelor.adsdk.g.g;

/**
 * Implemented by ShuffleActivity, which is the view type BoostPresenter drives.
 */
public interface ShuffleView {

    Context getContext();

    void onAdLoaded(com.dorlelor.adsdk.h.a_2 ad, g adClickListener);

    void setLoading(boolean isLoading);

    void showNoInternet();

    void close();
}
