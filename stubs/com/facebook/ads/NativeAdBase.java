/*
 * Stand-in for Audience Network's NativeAdBase: a load answered on the main looper, plain texts,
 * and the click listeners that NativeAd.registerViewForInteraction set on the app's views.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final List<View> mClickableViews = new ArrayList<>();
    private final String mPlacementId;
    NativeAdListener mListener;
    private boolean mLoaded;

    NativeAdBase(String placementId) {
        mPlacementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        mListener = config.mListener;
        mLoaded = false;
        Loads.answer(mHandler, this, mPlacementId, mListener, () -> mLoaded = true);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * These texts are fixed for every ad here, whereas Audience Network returns those of the ad
     * that filled.
     */
    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public void unregisterView() {
        for (View view : mClickableViews) {
            view.setOnClickListener(null);
        }
        mClickableViews.clear();
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoaded = false;
        mListener = null;
    }

    /** Media is local here: nothing to download. */
    public enum MediaCacheFlag {
        ALL
    }

    public static final class NativeLoadAdConfig {
        NativeAdListener mListener;
    }

    public static final class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig mConfig = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            mConfig.mListener = listener;
            return this;
        }

        /**
         * The flag is ignored here, whereas Audience Network uses it to choose which media to
         * download before onAdLoaded.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return mConfig;
        }
    }
}
