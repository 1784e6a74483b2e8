/*
 * Adapts an AppLovin MAX rewarded ad to the shared reward-ad adapter. loadAd obtains the
 * MaxRewardedAd by unit id once, attaches listeners, and loads on every call. Callbacks become
 * base-class loaded, shown, impression, clicked, rewarded, closed and failure events. Video start
 * and completion are ignored, so the reward comes only from onUserRewarded. Closing calls clearAd
 * before the base close handling, and onReset detaches and destroys the ad once it has been
 * created.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;

import unnamed.AdData;
import unnamed.AdConfigManager;
import unnamed.AdAdapterConfig;

/**
 * Max 激励视频广告适配器。
 * 该类知道：AdAdapterConfig、AdData。
 * 该类维护引用：Max MaxRewardedAd。
 */
public class EyuRewardAdAdapter extends RewardAdAdapter {

    /**
     * Null until the first loadAd, and reset to null by onReset.
     */
    public MaxRewardedAd rewardedAd;

    public final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            EyuRewardAdAdapter.this.onNetworkLoaded(ad.getNetworkName());
            EyuRewardAdAdapter.this.onLoaded();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Only the MAX message is passed on, without the load-failure info.
            EyuRewardAdAdapter.this.onLoadFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            EyuRewardAdAdapter.this.onShown();
            EyuRewardAdAdapter.this.onImpression();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            EyuRewardAdAdapter.this.onClosed();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            EyuRewardAdAdapter.this.onClicked();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            EyuRewardAdAdapter.this.onDisplayFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // This is the single path that grants the reward, because the video-completion
            // callback below does nothing.
            EyuRewardAdAdapter.this.onRewarded();
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }
    };

    public EyuRewardAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
        // Overrides the inherited timeoutMillis with 5000 for this adapter.
        timeoutMillis = 5000;
    }

    @Override
    public void onReset() {
        // Teardown happens only once isCreated() holds. The listener is cleared before destroy so
        // no late callbacks reach this adapter.
        if (isCreated() && rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onReset();
    }

    @Override
    public void doShow(Activity activity) {
        // Precondition: isAdReady should be true, since the field is dereferenced without a null
        // check.
        rewardedAd.showAd();
    }

    @Override
    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void loadAd() {
        if (rewardedAd == null) {
            // Obtained through MaxRewardedAd.getInstance with the unit id and the AdConfigManager
            // activity, rather than constructed directly.
            rewardedAd = MaxRewardedAd.getInstance(getAdConfig().getUnitId(), AdConfigManager.getInstance().getActivity());
            rewardedAd.setListener(adListener);
            // Revenue is forwarded as a fresh AdData carrying only the revenue amount.
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    AdData adData = new AdData();
                    adData.setRevenue(ad.getRevenue());
                    onRevenue(adData);
                }
            });
        }

        // Repeat calls reload the same instance.
        rewardedAd.loadAd();
    }

    @Override
    public void onClosed() {
        // clearAd runs before the base onClosed, so the ad state is cleared before the close event
        // propagates.
        clearAd();
        super.onClosed();
    }

}
