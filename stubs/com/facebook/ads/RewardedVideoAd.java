/*
 * Stand-in for Audience Network's RewardedVideoAd. show reports impression, the completed video
 * (the reward), then closed, on the main looper. An ad shows once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        mListener = config.mListener;
        mLoaded = false;
        Loads.answer(mHandler, this, mPlacementId, mListener, () -> mLoaded = true);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        RewardedVideoAdListener listener = mListener;
        // Nothing is shown in this stub: impression, completed video and close are posted together
        // at once, whereas Audience Network reports them as the user watches the video and then
        // closes it.
        mHandler.post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoaded = false;
    }

    public static final class RewardedVideoLoadAdConfig {
        RewardedVideoAdListener mListener;
    }

    public static final class RewardedVideoAdLoadConfigBuilder {
        private final RewardedVideoLoadAdConfig mConfig = new RewardedVideoLoadAdConfig();

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            mConfig.mListener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return mConfig;
        }
    }
}
