/*
 * The AppLovin MAX stand-in's full-screen ad: showAd reports displayed, the revenue, what the
 * kind of ad adds (the reward), then hidden, on the main looper. A loaded ad shows once.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mAd;

    FullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        Loads.answer(mHandler, mAdUnitId, ad -> {
            mAd = ad;
            if (mListener == null) {
                return;
            }
            if (ad != null) {
                mListener.onAdLoaded(ad);
            } else {
                mListener.onAdLoadFailed(mAdUnitId, Loads.loadError());
            }
        });
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void showAd() {
        MaxAd ad = mAd;
        mAd = null;
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (ad == null) {
                mListener.onAdDisplayFailed(null, Loads.error(-24, "Ad not ready", null));
                return;
            }
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
            onShown(ad);
            mListener.onAdHidden(ad);
        });
    }

    /** What the kind of ad adds while it shows. */
    void onShown(MaxAd ad) {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mAd = null;
    }
}
