/*
 * Stand-in for Audience Network's InterstitialAd. show reports displayed, impression, the reward
 * when loaded with a RewardedAdListener, then dismissed, on the main looper. An ad shows once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialLoadAdConfig mConfig;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        mConfig = config;
        mLoaded = false;
        Loads.answer(mHandler, this, mPlacementId, config.mListener, () -> mLoaded = true);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * No screen opens here, so displayed, impression and dismissed all arrive in one main-looper
     * turn, whereas Audience Network starts a full-screen activity and reports dismissed only when
     * the user closes it.
     */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        InterstitialLoadAdConfig config = mConfig;
        mHandler.post(() -> {
            config.mListener.onInterstitialDisplayed(this);
            config.mListener.onLoggingImpression(this);
            if (config.mRewardedListener != null) {
                config.mRewardedListener.onRewardedAdCompleted();
            }
            config.mListener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoaded = false;
    }

    public static final class InterstitialLoadAdConfig {
        InterstitialAdListener mListener;
        RewardedAdListener mRewardedListener;
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig mConfig = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            mConfig.mListener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withRewardedAdListener(RewardedAdListener listener) {
            mConfig.mRewardedListener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return mConfig;
        }
    }
}
