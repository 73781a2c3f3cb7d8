/*
 * Keeps one lazily created shared AdManager with four ad loader slots, each paired with a listener
 * field. destroyAll tears down every slot through its own destroy method. Each slot is checked and
 * cleared on its own, so destroyAll can be called repeatedly or when only some slots were ever
 * filled.
 */
package com.talvivia.android.soloclean.common.utils;

import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdLoader;

public class AdManager {
  /**
   * Created on the first getInstance call and never reset afterwards.
   */
  private static AdManager instance = null;

  private NativeAdLoader nativeAd;
  private NativeAdLoader interstitialAd;
  private NativeAdLoader bannerAd;
  private NativeAdLoader rewardAd;

  private NativeAd nativeAdListener;
  private NativeAd interstitialAdListener;
  private NativeAd bannerAdListener;
  private NativeAd rewardAdListener;


  public static AdManager getInstance() {
    if (instance == null) instance = new AdManager();
    return instance;
  }

  /**
   * The four teardown calls can run in any order, since none of them reads another slot.
   */
  public void destroyAll() {
    Logger.log("PingStartManager", " destroyAll ");
    destroyNativeAd();
    destroyInterstitialAd();
    destroyBannerAd();
    destroyRewardAd();
  }

  /**
   * Each ad is released with destroy() before its ad and listener references are cleared together. An ad
   * slot that is already null leaves its listener untouched.
   */
  private void destroyNativeAd() {
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
      nativeAdListener = null;
    }
  }

  private void destroyInterstitialAd() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
      interstitialAd = null;
      interstitialAdListener = null;
    }
  }

  private void destroyBannerAd() {
    if (bannerAd != null) {
      bannerAd.destroy();
      bannerAd = null;
      bannerAdListener = null;
    }
  }

  private void destroyRewardAd() {
    if (rewardAd != null) {
      rewardAd.destroy();
      rewardAd = null;
      rewardAdListener = null;
    }
  }
}
