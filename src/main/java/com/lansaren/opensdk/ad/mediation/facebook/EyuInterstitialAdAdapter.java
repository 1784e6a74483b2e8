/*
 * Shows a Facebook Audience Network interstitial through the InterstitialAdAdapter base. load
 * destroys any earlier ad, builds a new InterstitialAd for the placement in adConfig and loads it
 * with interstitialListener. That listener passes the SDK's display, dismissal, error, load, click
 * and impression events on to the base hooks. isReady requires both an instance and a loaded ad,
 * and destroy releases the ad and clears it.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import unnamed.AdAdapterConfig;

public class EyuInterstitialAdAdapter extends InterstitialAdAdapter {

    public InterstitialAd interstitialAd = null;

    public EyuInterstitialAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void doShow(Activity activity) {
        // There is no null check, so doShow relies on isReady having returned true.
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Setting the field to null after destroy keeps isReady false until the next load.
            interstitialAd = null;
        }
    }

    @Override
    public void load() {
        // The ad of an earlier load is destroyed before a new one replaces it.
        if (interstitialAd != null) {
            // The previous ad is released here because the next line overwrites the only reference
            // to it.
            interstitialAd.destroy();
        }
        // Instantiate an interstitialAd object.
        interstitialAd = new InterstitialAd(context, adConfig.getPlacementId());

        final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .build();
        // Initiate the request to load the ad.
        interstitialAd.loadAd(loadAdConfig);
    }

    public final InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onDisplayed();
            onAdData(null);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onDismissed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Both the error path and the load path call onLoadFinished before the result hook, so
            // the load closes either way. The outer class name is needed because this listener's
            // own onError shadows the adapter's.
            onLoadFinished();
            EyuInterstitialAdAdapter.this.onError(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            onLoadFinished();
            onReady();
        }

        @Override
        public void onAdClicked(Ad ad) {
            onClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // The impression is reported separately from the display, which was already signalled
            // in onInterstitialDisplayed.
            onImpression();
        }
    };
}
