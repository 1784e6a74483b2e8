/*
 * Routes splash showing and activity lifecycle to splash cache groups. show() looks up the group
 * for a place id, records the activity against that place and asks the group to show. Resume and
 * stop are then forwarded to the recorded group, and destroy drops the record and destroys the
 * group for that activity. An activity with no recorded place gets only the base-class handling.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdFormat;
import unnamed.AdLogger;
import unnamed.AdShowListener;

/**
 * 开屏广告控制器
 *
 */

class SplashAdController extends BaseAdController{
    /**
     * Maps an activity to the place id it last showed a splash in. Only show() adds entries and
     * only onDestroy removes them, so resume and stop reach the cache group until the destroy.
     */
    private final Map<Activity, String> mActivityPlaceIdMap = new HashMap<>();

    public SplashAdController(Context context) {
        super(context, AdFormat.SPLASH);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Removing first makes a second destroy for the same activity a no-op for the group.
        String key = mActivityPlaceIdMap.remove(activity);
        if (key != null) {
            SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(key);
            if (adCacheGroup != null) {
                adCacheGroup.destroy(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        String key = mActivityPlaceIdMap.get(activity);
        if (key != null) {
            SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(key);
            if (adCacheGroup != null) {
                adCacheGroup.onResume(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        String key =mActivityPlaceIdMap.get(activity);
        if (key != null) {
            SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(key);
            if (adCacheGroup != null) {
                adCacheGroup.onStop(activity);
            }
        }
    }

    /**
     * An unknown place id does nothing: no record is made and the listener is not called. Showing
     * a second place from the same activity overwrites the record, so later lifecycle calls reach
     * only the newest group.
     */
    public void show(Activity activity, ViewGroup adContainer, String adPlaceId, AdShowListener adShowListener) {
        AdLogger.log(tag, "loadAd adPlaceId = " + adPlaceId);
        SplashAdCacheGroup adCacheGroup = (SplashAdCacheGroup) getAdCacheGroup(adPlaceId);
        if (adCacheGroup != null) {
            mActivityPlaceIdMap.put(activity, adPlaceId);
            adCacheGroup.show(activity, adContainer, adShowListener);
        }
    }
}
