/*
 * Holds the splash ads for one cache id and shows them. Its load controller tries to show an
 * adapter as soon as that adapter reports loaded. show() gives the listener, activity and
 * container to the first adapter in the controller's list and tries again. Resume and stop from
 * the host activity are passed to that same first adapter.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.SplashAdAdapter;

import java.util.List;
import java.util.Set;

import unnamed.AdCacheConfig;
import unnamed.AdFormat;
import unnamed.AdPlatform;
import unnamed.AdShowListener;

/**
 * 开屏广告缓存组
 */
class SplashAdCacheGroup extends BaseAdCacheGroup<SplashAdAdapter> {
    public SplashAdCacheGroup() {
    }

    @Override
    public void init(Context context, String adCacheId, AdCacheConfig adListener) {
        super.init(context, adCacheId, adListener);
    }

    @Override
    public LoadController<SplashAdAdapter> createLoadStrategy() {
        // Keeps the default controller's answer but, when the adapter reports loaded, calls
        // tryShow right away, so showing is attempted from the load callback as well as from
        // show().
        return new DefaultLoadController<SplashAdAdapter>(){
            @Override
            public boolean onAdLoaded(SplashAdAdapter adapter) {
                boolean accepted = super.onAdLoaded(adapter);
                if (adapter.isAdLoaded()) {
                    adapter.tryShow();
                }
                return accepted;
            }
        };
    }

    @Override
    public AdFormat initAdFormat() {
        return AdFormat.SPLASH;
    }

    @Override
    public Set<AdPlatform> onInitPlatform() {
        return AdapterConstant.SPLASH_AD_ADAPTERS;
    }

    /**
     * Forwards resume as onCreated, and onStop below as onStart, to the first adapter only; with
     * no adapters nothing happens.
     */
    public void onResume(Activity activity) {
        List<SplashAdAdapter> adapterList = getLoadController().getAdapterList();
        if (adapterList.size() > 0) {
            SplashAdAdapter adAdapter = adapterList.get(0);
            adAdapter.onCreated(activity);
        }
    }
    
    public void onStop(Activity activity) {
        List<SplashAdAdapter> adapterList = getLoadController().getAdapterList();
        if (adapterList.size() > 0) {
            SplashAdAdapter adAdapter = adapterList.get(0);
            adAdapter.onStart(activity);
        }
    }
    
    /**
     * Reports EVENT_LOADING for the first adapter's config, then wires that adapter up before
     * tryShow. With an empty list nothing is reported and the listener is never called.
     */
    public void show(Activity activity, ViewGroup adContainer, final AdShowListener adShowListener) {
        List<SplashAdAdapter> adapterList = getLoadController().getAdapterList();
        if (adapterList.size() > 0) {
            SplashAdAdapter adAdapter = adapterList.get(0);
            getLoadController().getEventReporter().reportEvent(AdapterConstant.EVENT_LOADING, adAdapter.getAdConfig());
            adAdapter.onFinished(adShowListener);
            adAdapter.setActivity(activity);
            adAdapter.setContainer(adContainer);
            adAdapter.tryShow();
        }
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }
}
