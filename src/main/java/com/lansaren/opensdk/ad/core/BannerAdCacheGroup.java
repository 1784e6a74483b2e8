/*
 * Banner cache group: it fixes the format to BANNER, uses the banner adapter platform set, shows
 * nothing by itself, and starts a load whenever no adapter is available.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;

import java.util.Set;

import unnamed.AdFormat;
import unnamed.AdPlatform;

class BannerAdCacheGroup extends BaseAdCacheGroup<BannerAdAdapter> {
    @Override
    public AdFormat initAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.BANNER_AD_ADAPTERS;
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public BannerAdAdapter getAvailableAdapter() {
        BannerAdAdapter availableAdapter = super.getAvailableAdapter();
        // This call still returns null; the load it starts only helps a later call.
        if (availableAdapter == null) {
            loadAd();
        }
        return availableAdapter;
    }
}
