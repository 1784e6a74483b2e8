/*
 * Stand-in for AppLovin MAX's banner MaxAdView: a plain layout. A loaded banner is displayed (with
 * its revenue) once attached to a window; while auto refresh is on, it loads again after a period.
 * A click on it reports onAdClicked.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    /**
     * The refresh period here is a fixed 15 seconds, whereas MAX takes a banner's refresh interval
     * from the ad unit's settings on its server.
     */
    private static final long REFRESH_MILLIS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = this::loadAd;
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mAd;
    private boolean mDisplayPending;
    private boolean mAutoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        setOnClickListener(v -> {
            if (mAd != null && mListener != null) {
                mListener.onAdClicked(mAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        mHandler.removeCallbacks(mRefresh);
        Loads.answer(mHandler, mAdUnitId, ad -> {
            if (ad != null) {
                mAd = ad;
                mDisplayPending = true;
                if (mListener != null) {
                    mListener.onAdLoaded(ad);
                }
                display();
            } else if (mListener != null) {
                mListener.onAdLoadFailed(mAdUnitId, Loads.loadError());
            }
            scheduleRefresh();
        });
    }

    private void display() {
        if (mDisplayPending && isAttachedToWindow()) {
            mDisplayPending = false;
            if (mListener != null) {
                mListener.onAdDisplayed(mAd);
            }
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(mAd);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    private void scheduleRefresh() {
        mHandler.removeCallbacks(mRefresh);
        if (mAutoRefresh) {
            mHandler.postDelayed(mRefresh, REFRESH_MILLIS);
        }
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mHandler.removeCallbacks(mRefresh);
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mRevenueListener = null;
        mAd = null;
    }
}
