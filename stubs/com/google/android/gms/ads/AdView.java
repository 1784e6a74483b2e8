/*
 * Stand-in for Google Mobile Ads' banner AdView: a plain layout. A load is answered by AdRequest;
 * a loaded banner reports its impression once it is attached to a window, and a click on it
 * reports onAdClicked.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;
    private boolean mImpressionPending;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded && mListener != null) {
                mListener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.mHeight * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.answer(mAdUnitId, () -> {
            if (mListener == null) {
                return; // destroyed
            }
            mLoaded = true;
            mImpressionPending = true;
            mListener.onAdLoaded();
            reportImpression();
        }, error -> {
            if (mListener != null) {
                mListener.onAdFailedToLoad(error);
            }
        });
    }

    private void reportImpression() {
        if (mImpressionPending && mListener != null && isAttachedToWindow()) {
            mImpressionPending = false;
            mListener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    /** Nothing runs in the background here. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
