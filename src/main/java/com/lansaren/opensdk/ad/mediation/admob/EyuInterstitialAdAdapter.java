/*
 * Serves interstitial ads through the Google Mobile Ads InterstitialAd API. A successful load
 * stores the ad, attaches a full-screen callback and then notifies loaded; isAdLoaded is true
 * exactly while an ad is stored. The stored ad is cleared on load failure, on failure to show, on
 * dismissal and as soon as it is shown. So each loaded ad can be shown once, and a new loadAd is
 * needed after that.
 */
package com.lansaren.opensdk.ad.mediation.admob;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import unnamed.AdAdapterConfig;

public class EyuInterstitialAdAdapter extends InterstitialAdAdapter {
    public InterstitialAd mInterstitialAd;
    public EyuInterstitialAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean isAdLoaded() {
        return mInterstitialAd != null;
    }

    @Override
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, getAdConfig().getAdKey(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The callback is attached before notifyAdLoaded, so it is in place before
                // anything can call doShow.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        notifyDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        notifyAdFailed(adError.getCode(), adError.getMessage() + '_' + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing here makes isAdLoaded false while the ad is still on screen;
                        // dismissal later still notifies dismissed.
                        mInterstitialAd = null;
                        notifyImpression();
                        notifyExposure();
                        notifyAdShown(null);
                    }
                });
                notifyAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                notifyAdFailed(loadAdError.getCode(), loadAdError.getMessage() + '_' + loadAdError.getResponseInfo());
            }
        });
    }

    @Override
    public void destroy() {

    }

    /**
     * Expects isAdLoaded to be true; mInterstitialAd is null before a load and after any show,
     * failure or dismissal.
     */
    @Override
    public void doShow(Activity activity) {
        mInterstitialAd.show(activity);
    }
}
