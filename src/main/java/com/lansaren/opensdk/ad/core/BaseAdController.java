/*
 * Routes ad requests for one ad format from placement ids to cache groups and relays group events
 * to one outside listener. init builds the groups once, keyed by group id, and registers this
 * controller as each group's listener, so every group callback passes through the forwarding
 * methods below before reaching mAdsListener. Placement calls such as loadAd, show and isAdLoaded
 * resolve a place id through AdConfigManager to a group id and then to a group. Before init the
 * group map is empty, so every lookup misses: loads and shows do nothing and isAdLoaded returns
 * false.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.AdAdapter;
import unnamed.AdCacheConfig;
import unnamed.AdCacheSettings;
import unnamed.AdConfigManager;
import unnamed.AdError;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.AdLogger;
import unnamed.AdPlaceSetting;

class BaseAdController implements CommonBaseAdController, AdCacheConfig {
    /**
     * Log tag comes from the runtime class, so subclasses log under their own simple name.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Maps group id to cache group; it starts as an immutable empty map and init replaces it
     * whole.
     */
    protected Map<String, BaseAdCacheGroup<?>> mAdCacheGroupMap = Collections.emptyMap();
    private final Context mContext;
    protected final AdFormat mAdFormat;
    /**
     * Outside listener that receives every forwarded event; null until init.
     */
    protected AdCacheConfig mAdsListener;
    private boolean isInit;

    public BaseAdController(Context context, AdFormat adFormat) {
        this.mAdFormat = adFormat;
        this.mContext = context;
    }


    /**
     * A format without a case here yields null, and the caller then skips that cache setting.
     */
    private BaseAdCacheGroup<?> createGroup(AdFormat adFormat) {
        BaseAdCacheGroup<?> adCacheGroup = null;
        switch (adFormat) {
            case INTERSTITIAL:
                adCacheGroup = new InterstitialAdCacheGroup();
                break;
            case BANNER:
                adCacheGroup = new BannerAdCacheGroup();
                break;
            case NATIVE:
                adCacheGroup = new NativeAdCacheGroup();
                break;
            case REWARDED:
                adCacheGroup = new RewardAdCacheGroup();
                break;
            case REWARDED_INTERSTITIAL:
                adCacheGroup = new InterRewardAdCacheGroup();
                break;
            case SPLASH:
                adCacheGroup = new SplashAdCacheGroup();
                break;
        }
        return adCacheGroup;
    }

    /**
     * A cache setting gets a group only when some place setting names its group id and its format
     * name matches mAdFormat, ignoring case. For example, a cache setting for group "g1" with
     * format "banner" is skipped by an interstitial controller, and a banner controller also skips
     * it if no placement uses "g1".
     */
    private Map<String, BaseAdCacheGroup<?>> initAdCacheGroupByType(Context context, AdCacheConfig listener) {
        Map<String, AdCacheSettings> adCacheMap = AdConfigManager.getInstance().getCacheSettings();
        Map<String, AdPlaceSetting> adPlaceMap = AdConfigManager.getInstance().getPlaceSettings();

        // Group ids used by at least one placement; cache settings outside this set are never
        // built.
        Set<String> groupIdSet = new HashSet<>();
        for (AdPlaceSetting adPlace : adPlaceMap.values()) {
            groupIdSet.add(adPlace.getGroupId());
        }

        Map<String, BaseAdCacheGroup<?>> groupMap = new HashMap<>();
        for (AdCacheSettings adCache : adCacheMap.values()) {
            if (groupIdSet.contains(adCache.getGroupId())) {
                if (mAdFormat.getName().equalsIgnoreCase(adCache.getAdFormat())) {
                    BaseAdCacheGroup<?> adCacheGroup = createGroup(this.mAdFormat);
                    if (adCacheGroup != null) {
                        // If two cache settings share a group id, both groups are initialised but
                        // only the later one stays in the map.
                        groupMap.put(adCache.getGroupId(), adCacheGroup);
                        adCacheGroup.init(context, adCache.getGroupId(), listener);
                    }
                }
            }
        }
        return groupMap;
    }

    /**
     * Uses the same placement and format filter as group creation, then starts one load in each
     * group whose setting has auto-load on. It needs init to have filled the map first; otherwise
     * every lookup returns null and nothing loads.
     */
    public void autoLoad() {
        Map<String, AdCacheSettings> adCacheMap = AdConfigManager.getInstance().getCacheSettings();
        Map<String, AdPlaceSetting> adPlaceMap = AdConfigManager.getInstance().getPlaceSettings();
        Set<String> groupIdSet = new HashSet<>();
        for (AdPlaceSetting adPlace : adPlaceMap.values()) {
            groupIdSet.add(adPlace.getGroupId());
        }

        for (AdCacheSettings adCache : adCacheMap.values()) {
            if (groupIdSet.contains(adCache.getGroupId())) {
                if (mAdFormat.getName().equalsIgnoreCase(adCache.getAdFormat())) {
                    BaseAdCacheGroup<?> adCacheGroup = mAdCacheGroupMap.get(adCache.getGroupId());
                    if (adCacheGroup != null && adCache.isAutoLoad()) {
                        adCacheGroup.loadAd();
                    }
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Records the place id on the group, so a group shared by several placements carries whichever
     * place id was looked up last. Returns null, with a warning, when the placement is unknown or
     * its group was never built.
     */
    public BaseAdCacheGroup<?> getAdCacheGroup(String adPlaceId) {
        AdPlaceSetting adPlaceSetting = AdConfigManager.getInstance().getPlaceSetting(adPlaceId);
        BaseAdCacheGroup<?> adCacheGroup = null;
        if (adPlaceSetting != null) {
            String adCacheGroupId = adPlaceSetting.getGroupId();
            adCacheGroup = mAdCacheGroupMap.get(adCacheGroupId);
            if (adCacheGroup != null) {
                adCacheGroup.setAdPlaceId(adPlaceId);
            }
        }
        if (adCacheGroup == null) {
            AdLogger.warn(tag, "CacheGroup is null for adPlaceId = " + adPlaceId);
        }
        return adCacheGroup;
    }

    /**
     * The cast to T is unchecked, so a wrong type only fails where the caller uses the result. An
     * error is logged when there is no group or no adapter.
     */
    public <T extends AdAdapter> T getAvailableAdapter(String adPlaceId) {
        BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
        AdAdapter adapter = adCacheGroup == null ? null : adCacheGroup.getAvailableAdapter();
        if (adapter == null) {
            AdLogger.error("getAvailableAdapter return null");
        }
        return (T) adapter;
    }


    @Override
    public void init(AdCacheConfig listener) {
        if (!isInit) {
            isInit = true;
            this.mAdsListener = listener;
            mAdCacheGroupMap = initAdCacheGroupByType(mContext, this);
        }
    }

    @Override
    public boolean isAdLoaded(String adPlaceId) {
        AdPlaceSetting adPlaceSetting = AdConfigManager.getInstance().getPlaceSetting(adPlaceId);
        if (adPlaceSetting != null) {
            String adCacheGroupId = adPlaceSetting.getGroupId();
            BaseAdCacheGroup<?> adCacheGroup = mAdCacheGroupMap.get(adCacheGroupId);
            if (adCacheGroup != null) {
                return adCacheGroup.isAdLoaded();
            }
        }
        return false;
    }

    /**
     * Same lookup as isAdLoaded, but it asks the group's isHighGroupLoaded; it returns false for
     * unknown placements or missing groups.
     */
    public boolean isHighGroupLoaded(String adPlaceId) {
        AdPlaceSetting adPlaceSetting = AdConfigManager.getInstance().getPlaceSetting(adPlaceId);
        if (adPlaceSetting != null) {
            String adCacheGroupId = adPlaceSetting.getGroupId();
            BaseAdCacheGroup<?> adCacheGroup = mAdCacheGroupMap.get(adCacheGroupId);
            if (adCacheGroup != null) {
                return adCacheGroup.isHighGroupLoaded();
            }
        }
        return false;
    }

    @Override
    public void loadAd(String adPlaceId) {
        AdLogger.info(tag, "loadAd adPlaceId = " + adPlaceId);
        BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
        if (adCacheGroup != null) {
            adCacheGroup.loadAd();
        }
    }

    @Override
    public void loadAllAd(String adPlaceId) {
        AdLogger.info(tag, "loadAd loadAllAd = " + adPlaceId);
        BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
        if (adCacheGroup != null) {
            adCacheGroup.loadAll();
        }
    }

    @Override
    public void show(Activity activity, String adPlaceId) {
        show(activity, adPlaceId, null);
    }

    @Override
    public void show(Activity activity, String adPlaceId, Runnable listener) {
        AdLogger.info(tag, "show Ad  adPlaceId = " + adPlaceId);
        BaseAdCacheGroup<?> adCacheGroup = getAdCacheGroup(adPlaceId);
        if (adCacheGroup != null) {
            adCacheGroup.show(activity, listener);
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup, String adPlaceId, Object extras) {

    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoaded(adInfo);
        }
    }

    @Override
    public void onImpression(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onImpression(adInfo);
        }
    }

    @Override
    public void onAdRevenuePained(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdRevenuePained(adInfo);
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdClosed(adInfo);
        }
    }

    @Override
    public void onAdLoadFailed(AdInfo adInfo, AdError error) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoadFailed(adInfo, error);
        }
    }

    @Override
    public void onAdShowFailed(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdShowFailed(adInfo);
        }
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdShowed(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdShowed(adInfo);
        }
    }

    @Override
    public void onAdReward(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdReward(adInfo);
        }
    }

    @Override
    public void onDefaultNativeAdClicked(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onDefaultNativeAdClicked(adInfo);
        }
    }

    /**
     * Iterates over a copy of the map's values, so each group is told once.
     */
    public void onAppVisibleChange(boolean visible) {
        Set<BaseAdCacheGroup<?>> adGroups = new HashSet<>(mAdCacheGroupMap.values());
        for (BaseAdCacheGroup<?> adCacheGroup : adGroups) {
            adCacheGroup.onAppVisibleChange(visible);
        }
    }
}
