package com.lansaren.opensdk.ad.core;

import java.util.Set;

import unnamed.AdFormat;
import unnamed.AdPlatform;

/**
 * Rewarded group: shown and loaded as an interstitial group, on the rewarded platforms.
 */
class RewardAdCacheGroup extends InterstitialAdCacheGroup {

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.REWARDED;
    }

    @Override
    public Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.REWARD_AD_ADAPTERS;
    }
}
