/*
 * Presents a Facebook Audience Network banner, 50dp high, through the BannerAdAdapter base. load
 * replaces bannerView with a new AdView for the configured placement and starts a request. The
 * request's listener passes errors, loads, clicks and impressions on to the base hooks.
 * createAdView hands out the current view, which is null before the first load.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import android.content.Context;
import android.view.View;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.AdAdapterConfig;

public class EyuBannerAdAdapter extends BannerAdAdapter {

    public AdView bannerView;

    public AdListener adListener;

    public EyuBannerAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public View createAdView() {
        // Returns null until load has run; after load the view exists at once, even before an ad
        // arrives.
        return bannerView;
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void load() {
        // The banner of an earlier load is destroyed before a new AdView replaces it.
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Instantiate an AdView object.
        bannerView = new AdView(context, getConfig().getPlacementId(), AdSize.BANNER_HEIGHT_50);

        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The call is qualified with the outer class because AdListener declares its own
                // onError, and an unqualified call would recurse into this method.
                EyuBannerAdAdapter.this.onError(adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onReady();
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // For this banner, the impression log is where it counts as displayed; no separate
                // display event is handled.
                onDisplayed();
                onImpression();
                onAdData(null);
            }
        };
        // Initiate a request to load an ad.
        bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(adListener).build());
    }
}
