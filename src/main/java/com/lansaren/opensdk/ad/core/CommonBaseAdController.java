/*
 * Declares what an ad controller offers per placement: showing by place id, one-time init with an
 * event listener, activity lifecycle hooks, and starting or querying loads.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import unnamed.AdCacheConfig;

interface CommonBaseAdController {
    void show(Activity activity, String adPlaceId);

    void show(Activity activity, String adPlaceId, Runnable listener);

    void show(Activity activity, ViewGroup viewGroup, String adPlaceId, Object extras);

    void init(AdCacheConfig listener);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    boolean isAdLoaded(String adPlaceId);

    void loadAd(String adPlaceId);

    void loadAllAd(String adPlaceId);
}
