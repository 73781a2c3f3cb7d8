/*
 * Keeps a single process-wide wrapper, rebuilt whenever the placement id changes, that drives a
 * NativeAdLoader, forwards its load, error and click callbacks to one AdEventListener, and draws a
 * loaded ad into the caller's views. A caller gets the wrapper from getInstance, sets a listener,
 * calls loadAd, and on onLoaded hands the ad to renderAd; release drops the loader and the stored
 * ad. renderAd sends ads whose network name is admob to a content or install ad view and all
 * others to a plain container, finding child views by ResourceIds view ids. Click tracking goes
 * through registerView, so it needs a loader from loadAd that release has not dropped.
 */
package com.dorlelor.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd.Image;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.dorlelor.adsdk.NativeAd;
import com.dorlelor.adsdk.NativeAdListener;
import com.dorlelor.adsdk.NativeAdLoader;
import com.dorlelor.mobileads.AdMobAdvanceNativeAd;

import java.util.List;

public class NativeAdWrapper implements NativeAdListener {

    /**
     * Receives the events relayed from the loader callbacks; onLoaded gets the same object getAd
     * returns afterwards, and onError carries no detail because the error text only goes to the
     * log.
     */
    public interface AdEventListener {
        void onLoaded(NativeAd nativeAd);

        void onError();

        void onClicked();
    }

    /**
     * Static together with cachedPlacement, so every getInstance caller shares one object;
     * cachedPlacement records the placement id that object was built for.
     */
    private static NativeAdWrapper instance;
    private static String cachedPlacement;
    /**
     * Null before the first loadAd and after release; otherwise the loader this object is
     * registered on as listener.
     */
    private NativeAdLoader loader;
    /**
     * Holds the application context, so keeping the static instance does not keep a passed
     * Activity alive.
     */
    private Context context;
    private String adUnitId;
    /**
     * Set only by onAdLoaded and cleared only by release, so during a new loadAd getAd still
     * returns the previous ad.
     */
    private NativeAd ad;
    private AdEventListener listener;
    /**
     * Starts true; loadAd sets it false, and a non-null onAdLoaded, onAdError and release set it
     * back to true.
     */
    private boolean loaded = true;

    private NativeAdWrapper(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    /**
     * The context is used only when a wrapper is built, and placementId becomes its ad unit id.
     * TextUtils.equals counts two nulls as equal. Example: calls with "A", "A", then "B" return
     * one object twice and then a new one whose loader, ad and listener all start out null.
     */
    public static NativeAdWrapper getInstance(Context context, String placementId) {
        if (instance == null || !TextUtils.equals(cachedPlacement, placementId)) {
            instance = new NativeAdWrapper(context, placementId);
            cachedPlacement = placementId;
        }
        return instance;
    }

    public void loadAd() {
        AdLogger.log("pslibrary", "start loadAd :" + this.adUnitId);
        // A fresh loader is created on each call. The earlier one is stopped first, so only the
        // loader created last reports, and registerView and release act on it.
        if (loader != null) {
            loader.destroy();
        }
        loader = new NativeAdLoader(context, adUnitId);
        loader.setAdListener(this);
        loader.loadAd();
        // Marks the request as pending until one of the callbacks answers it.
        loaded = false;
    }

    /**
     * Null until the first non-null onAdLoaded, and again after release.
     */
    public NativeAd getAd() {
        return this.ad;
    }

    /**
     * Passes the view to the active loader, if any.
     */
    public void registerView(View view) {
        if (loader != null) {
            loader.registerViewForInteraction(view);
        }
    }

    /**
     * Leaves the listener set, so a later loadAd on the same wrapper reports to it again;
     * registerView does nothing until then.
     */
    public void release() {
        loaded = true;
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        if (ad != null) {
            ad = null;
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        AdLogger.log("pslibrary", "onAdLoaded success:" + this.adUnitId);
        if (nativeAd != null) {
            loaded = true;
            // Stored before notifying, so a listener that calls getAd inside onLoaded already sees
            // this ad.
            this.ad = nativeAd;
            if (listener != null) {
                listener.onLoaded(ad);
            }
        }
    }

    @Override
    public void onAdError(String error) {
        this.loaded = true;
        if (listener != null) {
            listener.onError();
        }
        AdLogger.log("pslibrary", "load ad error : " + this.adUnitId + ":" + error);
    }

    @Override
    public void onAdClicked() {
        AdLogger.log("pslibrary", "onAdClicked :" + this.adUnitId);
        if (listener != null) {
            listener.onClicked();
        }
    }


    /**
     * Needs a non-null ad. An ad whose network name matches admob ignoring case must be an
     * AdMobAdvanceNativeAd, or the cast throws ClassCastException. Returns "ps" for the plain
     * path, otherwise the AdMob ad type. Example: an AdMob ad of type "install" hides container
     * and contentAdView, moves contentView into installAdView and returns "install"; a type that
     * is neither content nor install only hides container, leaves contentView where it was and
     * returns that type.
     */
    public String renderAd(NativeAd ad,
                           NativeContentAdView contentAdView,
                           NativeAppInstallAdView installAdView,
                           ViewGroup container,
                           View contentView) {
        String adType = "ps";
        String networkName = ad.getNetworkName();
        // A null network name takes the plain path.
        if (networkName != null && networkName.equalsIgnoreCase("admob")) {
            AdMobAdvanceNativeAd adMobNativeAd = (AdMobAdvanceNativeAd) ad;
            adType = adMobNativeAd.getAdType();
            container.setVisibility(View.GONE);
            if (adMobNativeAd.getAdType().equalsIgnoreCase("content")) {
                installAdView.setVisibility(View.GONE);
                // Attaching must come first: it removes every other child, so the lookups in
                // populateContentAd can only find views inside contentView.
                attachContentView(contentAdView, contentView);
                contentAdView.setVisibility(View.VISIBLE);
                populateContentAd(adMobNativeAd.getNativeContentAd(), contentAdView);
            } else if (adMobNativeAd.getAdType().equalsIgnoreCase("install")) {
                contentAdView.setVisibility(View.GONE);
                attachInstallView(installAdView, contentView);
                installAdView.setVisibility(View.VISIBLE);
                populateInstallAd(adMobNativeAd.getNativeInstallAd(), installAdView);
            }
        } else {
            attachToGroup(container, contentView);
            container.setVisibility(View.VISIBLE);
            installAdView.setVisibility(View.GONE);
            contentAdView.setVisibility(View.GONE);
            // Unlike the lookups below, this result is not null-checked, so the container must
            // hold a view with the flag id once contentView is attached.
            container.findViewById(ResourceIds.ViewIds.common_ad_flag_img).setBackgroundResource(ResourceIds.DrawableIds.common_ad_icon);
            TextView title = (TextView) container.findViewById(ResourceIds.ViewIds.common_ad_title_text);
            if (title != null) {
                title.setText(ad.getTitle());
            }
            TextView content = (TextView) container.findViewById(ResourceIds.ViewIds.common_ad_content_text);
            if (content != null) {
                content.setText(ad.getDescription());
            }
            TextView action = (TextView) container.findViewById(ResourceIds.ViewIds.common_ad_action_text);
            if (action != null) {
                action.setText(ad.getAdCallToAction());
            }
            ImageView icon = (ImageView) container.findViewById(ResourceIds.ViewIds.common_ad_icon);
            if (icon != null) {
                ad.displayIcon(icon);
            }
            ImageView coverImage = (ImageView) container.findViewById(ResourceIds.ViewIds.common_ad_cover_img);
            if (coverImage != null) {
                // Clears the bitmap from any earlier render before the cover of this ad is
                // displayed.
                coverImage.setImageBitmap(null);
                ad.displayCoverImage(coverImage);
            }
            // Registers the whole container for clicks; does nothing after release.
            registerView(container);
        }
        AdLogger.debug("pslibrary", "onAd type:" + adType);
        AdLogger.debug("pslibrary", "onAd workName:" + networkName);
        return adType;
    }

    /**
     * A View can have only one parent and addView throws IllegalStateException otherwise, so
     * contentView is first removed from wherever it sits, then made the only child of container.
     */
    public void attachToGroup(ViewGroup container, View contentView) {
        detachFromParent(contentView);
        container.removeAllViews();
        container.addView(contentView);
    }

    /**
     * Same steps as attachToGroup, with the install ad view as the new parent.
     */
    public void attachInstallView(NativeAppInstallAdView installAdView, View contentView) {
        detachFromParent(contentView);
        installAdView.removeAllViews();
        installAdView.addView(contentView);
    }

    public void attachContentView(NativeContentAdView contentAdView, View contentView) {
        detachFromParent(contentView);
        contentAdView.removeAllViews();
        contentAdView.addView(contentView);
    }

    /**
     * getParent returns a ViewParent; the cast assumes any parent is a ViewGroup.
     */
    public void detachFromParent(View contentView) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
    }

    /**
     * Maps asset slots of the content ad view to the shared ids, then fills the headline, body,
     * call to action, first image and logo; each slot without a matching view is skipped. The flag
     * image is bound as advertiser view but given no content here.
     */
    public void populateContentAd(NativeContentAd nativeContentAd,
                                          NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(ResourceIds.ViewIds.common_ad_title_text));
        adView.setImageView(adView.findViewById(ResourceIds.ViewIds.common_ad_cover_img));
        adView.setBodyView(adView.findViewById(ResourceIds.ViewIds.common_ad_content_text));
        adView.setCallToActionView(adView.findViewById(ResourceIds.ViewIds.common_ad_action_text));
        adView.setLogoView(adView.findViewById(ResourceIds.ViewIds.common_ad_icon));
        adView.setAdvertiserView(adView.findViewById(ResourceIds.ViewIds.common_ad_flag_img));

        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        }
        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        }
        if (adView.getCallToActionView() != null) {
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        }

        // Only the first image is shown; an empty list leaves the image view as it was.
        List<Image> images = nativeContentAd.getImages();
        if (images.size() > 0 && adView.getImageView() != null) {
            ImageView imageView = (ImageView) adView.getImageView();
            imageView.setImageDrawable(null);
            imageView.setImageDrawable(images.get(0).getDrawable());
        }

        Image logoImage = nativeContentAd.getLogo();

        if (adView.getLogoView() != null) {
            // INVISIBLE keeps the logo's layout space, so the other views do not shift when the ad
            // has no logo.
            if (logoImage == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }
        }
        // Register the call-to-action view, or the whole ad view when there is none.
        if (adView.getCallToActionView() != null) {
            registerView(adView.getCallToActionView());
        } else {
            registerView(adView);
        }
    }

    /**
     * Binds the same ids as populateContentAd, but uses an icon slot in place of logo and
     * advertiser and sets the icon before the images.
     */
    public void populateInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(ResourceIds.ViewIds.common_ad_title_text));
        adView.setImageView(adView.findViewById(ResourceIds.ViewIds.common_ad_cover_img));
        adView.setBodyView(adView.findViewById(ResourceIds.ViewIds.common_ad_content_text));
        adView.setCallToActionView(adView.findViewById(ResourceIds.ViewIds.common_ad_action_text));
        adView.setIconView(adView.findViewById(ResourceIds.ViewIds.common_ad_icon));

        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }
        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        }
        if (adView.getCallToActionView() != null) {
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        }

        Image icon = nativeAppInstallAd.getIcon();

        if (adView.getIconView() != null) {
            // As with the content logo, a missing icon hides the view while keeping its space.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        List<Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0 && adView.getImageView() != null) {
            ImageView imageView = (ImageView) adView.getImageView();
            imageView.setImageDrawable(null);
            imageView.setImageDrawable(images.get(0).getDrawable());
        }
        // Register the call-to-action view, or the whole ad view when there is none.
        if (adView.getCallToActionView() != null) {
            registerView(adView.getCallToActionView());
        } else {
            registerView(adView);
        }
    }
}
