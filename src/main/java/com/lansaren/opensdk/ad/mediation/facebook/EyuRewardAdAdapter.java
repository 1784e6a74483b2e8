/*
 * Adapts a Facebook rewarded video to the shared reward-ad adapter. loadAd builds a new
 * RewardedVideoAd each time and attaches the one listener. The listener turns Facebook callbacks
 * into the base class's loaded, shown, impression, revenue, clicked, rewarded, closed and
 * load-failed events. The ad object lives in a single field that holds the current ad between
 * loading and closing or destroying, and is null otherwise, which makes isAdReady false.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import android.app.Activity;
import android.content.Context;

import com.lansaren.opensdk.ad.base.adapter.RewardAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import unnamed.AdAdapterConfig;

/**
 * Facebook 激励视频广告适配器。
 * 该类知道：AdAdapterConfig。
 * 该类维护引用：Facebook RewardedVideoAd。
 */
public class EyuRewardAdAdapter extends RewardAdAdapter {

    public RewardedVideoAd rewardedVideoAd;

    /**
     * Shared by every ad that loadAd creates, so callbacks from any of them report into this
     * adapter.
     */
    public final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            EyuRewardAdAdapter.this.onLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            EyuRewardAdAdapter.this.onClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // One impression callback drives three events in order: shown, impression, then
            // revenue with null, because this callback carries no revenue figure.
            EyuRewardAdAdapter.this.onShown();
            EyuRewardAdAdapter.this.onImpression();
            EyuRewardAdAdapter.this.onRevenue(null);
        }

        @Override
        public void onRewardedVideoClosed() {
            // The shown ad is destroyed and dropped so that isAdReady turns false after closing.
            // The next loadAd builds a fresh ad.
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            rewardedVideoAd = null;
            EyuRewardAdAdapter.this.onClosed();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Any error the listener receives is reported as a load failure, with Facebook's code
            // and message passed through.
            EyuRewardAdAdapter.this.onLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onRewardedVideoCompleted() {
            EyuRewardAdAdapter.this.onRewarded();
        }
    };

    public EyuRewardAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public void doShow(Activity activity) {
        // Callers must check isAdReady first, since the field is dereferenced without a null
        // check.
        rewardedVideoAd.show();
    }

    @Override
    public void destroyAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean isAdReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void loadAd() {
        // Any previous ad is destroyed first, so each load starts from a fresh instance instead of
        // reusing one that is already loaded or shown.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(context, adConfig.getUnitId());
        RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        rewardedVideoAd.loadAd(config);
    }

}
