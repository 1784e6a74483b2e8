/*
 * Cache group for rewarded interstitial ads, using interstitial adapters and the platform set from
 * AdapterConstant.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;

import java.util.List;
import java.util.Set;

import unnamed.AdFormat;
import unnamed.AdPlatform;

class InterRewardAdCacheGroup extends BaseAdCacheGroup<InterstitialAdAdapter> {


    public InterRewardAdCacheGroup() {
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.REWARDED_INTERSTITIAL;
    }

    @Override
    public Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.INTER_REWARD_AD_ADAPTERS;
    }


    /**
     * Shows the first ready adapter in the load controller's list order and stops there. When no
     * adapter is ready, it starts a load instead of showing.
     */
    @Override
    public void show(Activity activity) {
        boolean hasReadyAd = false;
        List<InterstitialAdAdapter> adapters = getLoadController().getAdapterList();
        for (InterstitialAdAdapter adapter : adapters) {
            if (adapter.isReady()) {
                hasReadyAd = true;
                adapter.tryShow(activity);
                break;
            }
        }

        if (!hasReadyAd) {
            loadAd();
        }
    }

}
