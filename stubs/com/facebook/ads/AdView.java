/*
 * Stand-in for Audience Network's banner AdView: a plain layout. A loaded banner logs its
 * impression once attached to a window; a click on it reports onAdClicked.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        setMinimumHeight(Math.round(adSize.mHeight * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(this);
            }
        });
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        // Any attachment to a window counts as the impression here, whereas Audience Network logs
        // a banner's impression only once it is actually visible on screen.
        Loads.answer(mHandler, this, mPlacementId, config.mListener, () -> {
            mListener = config.mListener;
            // After onAdLoaded.
            mHandler.post(() -> Loads.whenShown(this, () -> {
                if (mListener != null) {
                    mListener.onLoggingImpression(this);
                }
            }));
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    public static final class AdViewLoadConfig {
        AdListener mListener;
    }

    public static final class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig mConfig = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            mConfig.mListener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return mConfig;
        }
    }
}
