/* Stand-in for Audience Network's RewardedAdListener (reward of an interstitial). */
package com.facebook.ads;

public interface RewardedAdListener {
    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
