/*
 * Adapts an AppLovin MAX interstitial to the shared interstitial adapter. loadAd creates the
 * MaxInterstitialAd once with its listeners, then loads into it on each call. The listener turns
 * MAX callbacks into base-class events, and closing runs destroyAd before the base close handling.
 * onReset detaches and destroys the ad when it has been created, and isAdReady asks MAX whether it
 * is ready.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;

import unnamed.AdData;
import unnamed.AdConfigManager;
import unnamed.AdAdapterConfig;

/**
 * Max 插屏广告适配器。
 * 该类知道：AdAdapterConfig、AdData。
 * 该类维护引用：Max MaxInterstitialAd。
 */
public class EyuInterstitialAdAdapter extends InterstitialAdAdapter {

    /**
     * Created lazily by loadAd and reused across loads, until onReset clears it.
     */
    public MaxInterstitialAd interstitialAd;
    public final MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdDisplayed(MaxAd ad) {
            EyuInterstitialAdAdapter.this.onShown();
            EyuInterstitialAdAdapter.this.onImpression();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            EyuInterstitialAdAdapter.this.onDisplayFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            EyuInterstitialAdAdapter.this.onClosed();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            EyuInterstitialAdAdapter.this.onNetworkLoaded(ad.getNetworkName());
            EyuInterstitialAdAdapter.this.onLoaded();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // The failure message joins the MAX message and its load-failure info with "--".
            EyuInterstitialAdAdapter.this.onLoadFailed(error.getCode(), error.getMessage() + "--" + error.getAdLoadFailureInfo());
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            EyuInterstitialAdAdapter.this.onClicked();
        }
    };


    public EyuInterstitialAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public void onReset() {
        // Teardown runs only when isCreated() holds and an ad exists. The listener is removed
        // first so destroy triggers no callbacks into this adapter.
        if (isCreated() && interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onReset();
    }

    @Override
    public void doShow(Activity activity) {
        // Precondition: isAdReady should be true, since the field is dereferenced without a null
        // check.
        interstitialAd.showAd();
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        if (interstitialAd == null) {
            // Uses the activity from AdConfigManager rather than the adapter's context.
            interstitialAd = new MaxInterstitialAd(getAdConfig().getUnitId(), AdConfigManager.getInstance().getActivity());
            interstitialAd.setListener(adListener);
            // Revenue is forwarded as a new AdData holding only the revenue amount.
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    AdData adData = new AdData();
                    adData.setRevenue(ad.getRevenue());
                    onRevenue(adData);
                }
            });
        }
        interstitialAd.loadAd();
    }

    @Override
    public void onClosed() {
        // destroyAd runs before the base onClosed, so teardown happens before listeners of the
        // close event run.
        destroyAd();
        super.onClosed();
    }
}
