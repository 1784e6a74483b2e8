/*
 * Interstitial variant of the ad cache group: it reports the interstitial format, supplies the
 * interstitial adapter platforms and drives loading and showing over the load controller's adapter
 * list.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;

import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;

import java.util.Set;

import unnamed.AdFormat;
import unnamed.AdLogger;
import unnamed.AdPlatform;

class InterstitialAdCacheGroup extends BaseAdCacheGroup<InterstitialAdAdapter> {

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public void loadAll() {
        AdLogger.info(TAG, "loadAllIfNotLoadedExists   adPlaceId"+ mAdPlaceId );
        // Only adapters that are not yet loaded get a load call, and one loading event is reported
        // for each of them with that adapter's key.
        for (InterstitialAdAdapter adapter : getLoadController().getAdapterList()) {
            if (!adapter.isLoaded()) {
                adapter.load();
                getLoadController().getEventReporter().reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
            }
        }
    }

    @Override
    public Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.INTERSTITIAL_AD_ADAPTERS;
    }

    @Override
    public void show(Activity activity) {
        show(activity, null);
    }

    @Override
    public void show(Activity activity, Runnable completion) {
        AdLogger.info(TAG, "showAd");
        // Walks the adapters in list order and shows the first loaded one, then returns at once;
        // the completion callback does not run on this path.
        for (InterstitialAdAdapter ad : getLoadController().getAdapterList()) {
            if (ad.isLoaded()) {
                ad.tryShow(activity);
                return;
            }
        }
        // Nothing was loaded, so a load is requested and the completion runs right away, letting
        // the caller continue without an ad.
        loadAd();
        if (completion != null) {
            completion.run();
        }
    }
}
