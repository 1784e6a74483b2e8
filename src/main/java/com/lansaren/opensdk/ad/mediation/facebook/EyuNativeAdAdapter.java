/*
 * Loads a Facebook Audience Network native ad and binds it into a NativeAdViewHolder supplied
 * through the NativeAdAdapter base. load releases any previous NativeAd, creates a new one for the
 * configured placement and requests it with all media cached; adListener passes the results on to
 * the base hooks. bindAd fills the holder. It puts a new MediaView in the media container and
 * another next to the icon view, sets the call-to-action, advertiser and social text, inserts the
 * ad-options view, and registers the root view with the clickable views it collected. destroy
 * unregisters and releases the ad and detaches both MediaViews; it also runs when a load fails.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdAdapterConfig;
import unnamed.AdLogger;
import unnamed.AdRequestParams;
import unnamed.NativeAdViewHolder;

public class EyuNativeAdAdapter extends NativeAdAdapter {

    public NativeAd nativeAd = null;
    /**
     * A new MediaView is created on each bind, and the reference is kept so that destroy and the
     * next bind can detach the earlier one from its parent.
     */
    public MediaView mediaView = null;
    public MediaView iconMediaView = null;

    public EyuNativeAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isAdLoaded();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The views are unregistered first so that the ad stops tracking the bound layout
            // before it is destroyed.
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
        // Only the views are detached here; mediaView and iconMediaView keep their references
        // after destroy.
        if (mediaView != null && mediaView.getParent() != null) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        if (iconMediaView != null && iconMediaView.getParent() != null) {
            ((ViewGroup) iconMediaView.getParent()).removeView(iconMediaView);
        }
    }

    @Override
    public void load() {
        // The ad of an earlier load is released before a new one replaces it.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(context, getConfig().getPlacementId());

        // Request an ad
        NativeAdBase.NativeAdLoadConfigBuilder loadConfigBuilder = nativeAd.buildLoadAdConfig();
        loadConfigBuilder.withAdListener(adListener);
        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the load.
        loadConfigBuilder.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL);
        nativeAd.loadAd(loadConfigBuilder.build());
    }

    @Override
    public void bindAd(NativeAdViewHolder viewHolder) {
        // If no ad has been loaded, or destroy or a failed load has cleared it, the bind does
        // nothing, not even the base binding.
        if (nativeAd == null) {
            return;
        }
        super.bindAd(viewHolder);

        AdLogger.debug(tag, "showAd mNativeAd = " + nativeAd);
        try {
            viewHolder.setVisibility(View.VISIBLE);

            // Clears any earlier registration so that binding the same ad to a new holder starts
            // clean.
            nativeAd.unregisterView();

            List<View> clickableViews = new ArrayList<>();

            AdRequestParams requestParams = getRequestParams();
            FrameLayout mediaContainer = viewHolder.getMediaContainer();
            if (mediaContainer != null) {
                // Make sure the mediaContainer is empty and adds our custom mediaView to it.
                mediaContainer.removeAllViews();
                // A MediaView from a previous bind may still sit in another container, so it is
                // removed before a new one is created.
                if (mediaView != null && mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                mediaView = new MediaView(mediaContainer.getContext());
                mediaContainer.addView(mediaView, params);

                // The media area becomes clickable unless the request parameter
                // facebook_ad_click_control is true. With no request params, or with the flag
                // false or absent, it is added.
                if (requestParams == null || !requestParams.getParameters().getBoolean("facebook_ad_click_control", false)) {
                    clickableViews.add(mediaContainer);
                }
            }

            View iconView = viewHolder.getIconView();
            // The icon MediaView is added next to the icon view, in the same parent and with its
            // layout params. The original icon view stays where it is and is not replaced.
            if (iconView != null && iconView.getParent() != null) {
                if (iconMediaView != null && iconMediaView.getParent() != null) {
                    ((ViewGroup) iconMediaView.getParent()).removeView(iconMediaView);
                }
                ViewGroup iconParent = (ViewGroup) iconView.getParent();
                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                iconMediaView = new MediaView(iconView.getContext());
                // Add the icon MediaView to the icon view's parent with the icon view's layout params.
                iconParent.addView(iconMediaView, lp);
                if (requestParams == null || !requestParams.getParameters().getBoolean("facebook_ad_click_control", false)) {
                    clickableViews.add(iconMediaView);
                }
            }

            TextView callToActionView = viewHolder.getCallToActionView();
            if (callToActionView != null) {
                callToActionView.setText(nativeAd.getAdCallToAction());
                // The call-to-action view is always clickable, whatever facebook_ad_click_control
                // says.
                clickableViews.add(callToActionView);
            }

            TextView advertiserView = viewHolder.getAdvertiserView();
            if (advertiserView != null) {
                viewHolder.setAdvertiserName(nativeAd.getAdvertiserName());
                if (requestParams == null || !requestParams.getParameters().getBoolean("facebook_ad_click_control", false)) {
                    clickableViews.add(advertiserView);
                }
            }

            TextView socialContextView = viewHolder.getSocialContextView();
            if (socialContextView != null) {
                viewHolder.setSocialContext(nativeAd.getAdSocialContext());
                if (requestParams == null || !requestParams.getParameters().getBoolean("facebook_ad_click_control", false)) {
                    clickableViews.add(socialContextView);
                }
            }

            ViewGroup adOptionsContainer = viewHolder.getAdOptionsContainer();
            if (adOptionsContainer != null) {
                // The container is emptied first, so options views do not pile up across binds;
                // each bind wraps a new AdOptionsView in a new NativeAdLayout.
                adOptionsContainer.removeAllViews();
                NativeAdLayout adChoicesLayout = new NativeAdLayout(context);
                adOptionsContainer.addView(adChoicesLayout);
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adChoicesLayout);
                adChoicesLayout.addView(adOptionsView);
            }

            // If the holder has no media container, or its icon view has no parent, the matching
            // field keeps its earlier value. That value, null before the first bind, is what gets
            // registered.
            nativeAd.registerViewForInteraction(viewHolder.getRootView(), mediaView, iconMediaView, clickableViews);
        } catch (Exception e) {
            AdLogger.error(tag, "updateNativeAd error", e);
        }
    }

    public final NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            AdLogger.debug(tag, "mAdListener onMediaDownloaded");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A failed load releases everything through destroy, which also sets nativeAd to null,
            // so isReady turns false.
            destroy();
            EyuNativeAdAdapter.this.onError(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // isReady also checks isAdLoaded on the held ad.
            onReady();
        }

        @Override
        public void onAdClicked(Ad ad) {
            onClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // As with the banner, the display, the impression and the ad data are all reported
            // when the impression is logged.
            onDisplayed();
            onImpression();
            onAdData(null);
        }
    };
}
