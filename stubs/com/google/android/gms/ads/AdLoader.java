/*
 * Stand-in for Google Mobile Ads' AdLoader for native ads. A load is answered by AdRequest with a
 * NativeAd of plain texts and colour images; it reports impression and clicks through the
 * AdListener given with withAdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String mAdUnitId;
    private NativeAd.OnNativeAdLoadedListener mOnLoaded;
    private AdListener mListener;
    private boolean mLoading;

    private AdLoader(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAd(AdRequest adRequest) {
        mLoading = true;
        adRequest.answer(mAdUnitId, () -> {
            mLoading = false;
            mOnLoaded.onNativeAdLoaded(new NativeAd(mListener));
        }, error -> {
            mLoading = false;
            if (mListener != null) {
                mListener.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder {
        private final AdLoader mLoader;

        public Builder(Context context, String adUnitId) {
            mLoader = new AdLoader(adUnitId);
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mLoader.mOnLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mLoader.mListener = listener;
            return this;
        }

        /** No AdChoices icon is drawn here, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return mLoader;
        }
    }
}
