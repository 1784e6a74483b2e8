/*
 * Stand-in for Google Mobile Ads' InterstitialAd. A load is answered by AdRequest; show reports
 * shown, then dismissed, on the main looper. An ad shows once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback mCallback = new FullScreenContentCallback() {
    };
    private boolean mShown;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        adRequest.answer(adUnitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        boolean reused = mShown;
        mShown = true;
        // Nothing is displayed: shown and dismissed come together, whereas Google Mobile Ads
        // dismisses when the user closes the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reused) {
                mCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdDismissedFullScreenContent();
        });
    }
}
