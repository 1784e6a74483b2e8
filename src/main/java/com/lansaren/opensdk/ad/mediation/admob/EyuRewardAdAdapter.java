/*
 * Wraps a Google Mobile Ads rewarded ad behind the RewardAdAdapter base. load requests an ad for
 * the configured placement and stores it in rewardedAd, isReady reports whether one is held, and
 * doShow attaches full-screen callbacks and then presents it. The SDK's outcomes are turned into
 * the base class's lifecycle hooks. The show, show-failure and dismiss callbacks all clear
 * rewardedAd, so each loaded ad can be shown once, and load must run again before the next show.
 */
package com.lansaren.opensdk.ad.mediation.admob;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import unnamed.AdAdapterConfig;

public class EyuRewardAdAdapter extends RewardAdAdapter {

    /**
     * Null until a load succeeds, and cleared again when a load fails or a show starts or ends;
     * isReady depends on this field alone.
     */
    public RewardedAd rewardedAd;

    public EyuRewardAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public void doShow(Activity activity) {
        // Precondition: rewardedAd is non-null, as isReady reports, because it is used here
        // without a check. The callback is attached before show so that the show events reach it.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                rewardedAd = null;
                onDisplayed();
                onImpression();
                onAdData(null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                rewardedAd = null;
                onError(adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                rewardedAd = null;
                onDismissed();
            }
        });
        // onRewardEarned is reported only when the SDK grants the reward, separately from the
        // display and dismissal callbacks.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(final RewardItem reward) {
                // Handle the reward.
                onRewardEarned();
            }
        });
    }

    @Override
    public void load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, getConfig().getPlacementId(), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // The rewardedAd reference will be null until
                // an ad is loaded.
                rewardedAd = ad;
                // onLoadFinished comes before onReady here and before onError on failure, so the
                // base sees the load end before it sees the result.
                onLoadFinished();
                onReady();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                rewardedAd = null;
                onLoadFinished();
                // The response info is appended after an underscore, so the reported message
                // carries the SDK's response details next to its text.
                onError(loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getResponseInfo());
            }
        });
    }
}
