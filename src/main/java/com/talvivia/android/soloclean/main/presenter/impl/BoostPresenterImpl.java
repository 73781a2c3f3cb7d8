/*
 * Loads an ad when its screen first starts and forwards the outcome to the view. It listens both
 * as the SDK's interstitial listener and as the native AdListener. A success clears adFailed and
 * calls view.onAdLoaded, passing nulls for an interstitial; any failure sets adFailed and shows
 * the no-internet state. On a later start the stored flag replays that state, and closing an
 * interstitial closes the view.
 */
package com.talvivia.android.soloclean.main.presenter.impl;

import com.dorlelor.nativeads.InterstitialAd;
import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.main.contract.AdLoader;
import com.talvivia.android.soloclean.main.presenter.BoostPresenter;
import com.talvivia.android.soloclean.main.view.ShuffleView;
import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdLoader;

import javax.inject.Inject;

public class BoostPresenterImpl extends BasePresenterImpl<ShuffleView> implements InterstitialAd.InterstitialAdListener, AdLoader.AdListener,
        BoostPresenter {
    private final AdLoader adLoader;

    /**
     * Records the outcome of the last load so it survives recreation; false until a failure is
     * reported.
     */
    private boolean adFailed;
    private boolean useInterstitial = true;

    @Inject
    public BoostPresenterImpl(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void setRecreating(boolean isFirstTime) {
        super.setRecreating(isFirstTime);

        if (isFirstTime && adLoader != null && view != null) {
            // useInterstitial is never reassigned here, so the first start always takes the
            // interstitial path.
            if (useInterstitial) {
                // The casts choose the loadAd overload, since this class implements both listener
                // types.
                adLoader.loadAd(view.getContext(), (InterstitialAd.InterstitialAdListener) this);
            } else {
                adLoader.loadAd(view.getContext(), (AdLoader.AdListener) this);
            }
        } else {
            if (adFailed) {
                view.showNoInternet();
            }
        }
    }

    @Override
    public void stop() {
    }

    /**
     * The base release runs first, then the loader destroys any ads it holds.
     */
    @Override
    public void release() {
        super.release();
        if (adLoader != null) {
            adLoader.release();
        }
    }

    @Override
    public void startLoading() {
        // Always takes the native path, whatever the first start used.
        if (adLoader != null && view != null) {
            adLoader.loadAd(view.getContext(), (AdLoader.AdListener) this);
            view.setLoading(true);
        }
    }

    @Override
    public void onAdLoaded(NativeAd ads, NativeAdLoader adLoader) {
        adFailed = false;
        if (view != null) {
            view.onAdLoaded(ads, adLoader);
        }
    }

    @Override
    public void onNoAd() {
        adFailed = true;
        if (view != null) {
            view.showNoInternet();
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onInterstitialClosed() {
        view.close();
    }

    @Override
    public void onInterstitialLoaded() {
        adFailed = false;
        if (view != null) {
            view.onAdLoaded(null, null);
        }
    }

    @Override
    public void onInterstitialShown() {

    }

    @Override
    public void onInterstitialFailed() {
        adFailed = true;
        if (view != null) {
            view.showNoInternet();
        }
    }
}
