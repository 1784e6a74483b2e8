/*
 * Stand-in for AppLovin MAX's MaxRewardedAd (see FullscreenAd): one instance per ad unit id; while
 * it shows, the video starts, completes and the user is rewarded.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return sInstances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    @Override
    void onShown(MaxAd ad) {
        if (mListener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener listener = (MaxRewardedAdListener) mListener;
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
        }
    }
}
