/*
 * Native variant of the ad cache group: it reports the native format and the native adapter
 * platforms, and keeps the base group's loading and showing.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;

import java.util.Set;

import unnamed.AdFormat;
import unnamed.AdPlatform;

class NativeAdCacheGroup extends BaseAdCacheGroup<NativeAdAdapter> {

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    public Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.NATIVE_AD_ADAPTERS;
    }

}
