package com.talvivia.android.soloclean.common.utils;

public class AdManager {
  private static AdManager instance = null;

  private com.dorlelor.adsdk.g.g nativeAd;
  private com.dorlelor.adsdk.g.g interstitialAd;
  private com.dorlelor.adsdk.g.g bannerAd;
  private com.dorlelor.adsdk.g.g rewardAd;

  private com.dorlelor.adsdk.h.a_2 nativeAdListener;
  private com.dorlelor.adsdk.h.a_2 interstitialAdListener;
  private com.dorlelor.adsdk.h.a_2 bannerAdListener;
  private com.dorlelor.adsdk.h.a_2 rewardAdListener;


  public static AdManager getInstance() {
    if (instance == null) instance = new AdManager();
    return instance;
  }

  /**
   * Slots that are already null are skipped, so calling this twice is harmless.
   */
  public void destroyAll() {
    Logger.log("PingStartManager", " destroyAll ");
    destroyNativeAd();
    destroyInterstitialAd();
    destroyBannerAd();
    destroyRewardAd();
  }

  /**
   * Each ad is released with b() before its ad and listener references are cleared together. An ad
   * slot that is already null leaves its listener untouched.
   */
  private void destroyNativeAd() {
    if (nativeAd != null) {
      nativeAd.b();
      nativeAd = null;
      nativeAdListener = null;
    }
  }

  private void destroyInterstitialAd() {
    if (interstitialAd != null) {
      interstitialAd.b();
      interstitialAd = null;
      interstitialAdListener = null;
    }
  }

  private void destroyBannerAd() {
    if (bannerAd != null) {
      bannerAd.b();
      bannerAd = null;
      bannerAdListener = null;
    }
  }

  private void destroyRewardAd() {
    if (rewardAd != null) {
      rewardAd.b();
      rewardAd = null;
      rewardAdListener = null;
    }
  }
}
