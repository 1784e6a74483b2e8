/*
 * Drives a Facebook Audience Network interstitial that also carries a rewarded listener, and
 * exposes it through the InterstitialAdAdapter base. load destroys any previous InterstitialAd,
 * creates one for the configured placement and loads it with two listeners held as final fields.
 * interstitialListener maps display, dismissal, errors, load, clicks and impressions to base
 * hooks. rewardedListener reports completion as onRewardEarned and only logs the server-side
 * reward results. isReady requires the SDK to report the ad as loaded, and doShow relies on that.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedAdListener;

import unnamed.AdAdapterConfig;
import unnamed.AdLogger;

public class EyuInterRewardAdAdapter extends InterstitialAdAdapter {

    /**
     * Created by load and cleared by destroy. isReady also checks isAdLoaded, because the object
     * exists before its ad has arrived.
     */
    public InterstitialAd interstitialAd = null;

    public EyuInterRewardAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void doShow(Activity activity) {
        // There is no null check here, so doShow relies on isReady having returned true.
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void load() {
        // The ad of an earlier load is destroyed before a new one replaces it.
        if (interstitialAd != null) {
            // The old reference is overwritten on the next line, so it is not set to null here.
            interstitialAd.destroy();
        }
        // Instantiate an interstitialAd object.
        interstitialAd = new InterstitialAd(context, getConfig().getPlacementId());

        // Both listeners are attached before loadAd, so no load or reward event is missed.
        final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .withRewardedAdListener(rewardedListener)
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
            // The error path also ends the load through onLoadFinished. The outer class name is
            // needed because this listener's own onError would otherwise be called.
            onLoadFinished();
            EyuInterRewardAdAdapter.this.onError(adError.getErrorCode(), adError.getErrorMessage());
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
            // Display and impression are separate events here: onDisplayed fires on the display
            // callback and onImpression on logging.
            onImpression();
        }
    };

    public final RewardedAdListener rewardedListener = new RewardedAdListener() {
        @Override
        public void onRewardedAdCompleted() {
            // Completion of the rewarded ad is what grants the reward; the two server callbacks
            // below only log.
            onRewardEarned();
        }

        @Override
        public void onRewardedAdServerSucceeded() {
            AdLogger.log(EyuInterRewardAdAdapter.this.getClass(), "onRewardedAdServerSucceeded");
        }

        @Override
        public void onRewardedAdServerFailed() {
            AdLogger.log(EyuInterRewardAdAdapter.this.getClass(), "onRewardedAdServerFailed");
        }
    };
}
