/*
 * Keeps banner view containers per activity, ad place id and extras object, attaches available
 * banner adapters to them, and passes activity lifecycle on to those adapters. show creates or
 * reuses the container for that triple, makes it visible with auto refresh, and then either
 * attaches an adapter at once or asks the base controller to load. When a banner load later
 * succeeds, onAdLoaded fills the empty containers of the most recently cached activity. onDestroy
 * destroys every adapter held by that activity's containers and drops its cache.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import unnamed.AdAdapter;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.AdLogger;
import unnamed.BannerAdViewContainer;

/**
 * 横幅广告控制器
 */

class BannerAdController extends BaseAdController {
    /**
     * Three levels: activity, then ad place id, then extras object, then container. Extras are
     * matched by the equals and hashCode of the object passed in, and null extras form their own
     * key.
     */
    private final HashMap<Activity, Map<String, Map<Object, BannerAdViewContainer>>>
            mBannerAdViewContainerMap = new HashMap<>();

    /**
     * One entry is appended for each newly cached container, so an activity can appear several
     * times; peekLast gives the activity of the newest container.
     */
    private final LinkedList<Activity> mActivities = new LinkedList<>();

    public BannerAdController(Context context) {
        super(context, AdFormat.BANNER);
    }

    /**
     *  获取或创建横幅广告展示容器
     * @param container 广告容器
     * @param adPlaceId 广告位置
     */
    private BannerAdViewContainer getBannerAdViewContainer(Activity activity, ViewGroup container, String adPlaceId, Object extras) {
        // The same activity, place and extras reuse one container, so repeated show calls don't
        // stack new ones; the container view passed in is only used when a container is first
        // created.
        BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainerFromCache(activity, adPlaceId, extras);
        if (bannerAdViewContainer == null) {
            bannerAdViewContainer = new BannerAdViewContainer(activity, container);
            AdLogger.debug(tag, "init BannerAdViewContainer = " + bannerAdViewContainer);
            putBannerAdViewContainerToCache(activity, bannerAdViewContainer, adPlaceId, extras);
        }
        return bannerAdViewContainer;
    }

    private BannerAdViewContainer getBannerAdViewContainerFromCache(Activity activity, String adPlaceId, Object extras) {
        BannerAdViewContainer bannerAdViewContainer = null;
        if (activity != null && adPlaceId != null) {
            Map<String, Map<Object, BannerAdViewContainer>> adPlaceIdMap = mBannerAdViewContainerMap.get(activity);
            // A plain lookup also creates an empty map for the activity. After this,
            // containsKey(activity) in onAdLoaded is true even if no container was ever stored.
            if (adPlaceIdMap == null) {
                adPlaceIdMap = new HashMap<>();
                mBannerAdViewContainerMap.put(activity, adPlaceIdMap);
            }

            Map<Object, BannerAdViewContainer> extrasMap = adPlaceIdMap.get(adPlaceId);
            if (extrasMap != null) {
                bannerAdViewContainer = extrasMap.get(extras);
            }
        }
        return bannerAdViewContainer;
    }

    private void putBannerAdViewContainerToCache(Activity activity, BannerAdViewContainer bannerAdViewContainer, String adPlaceId, Object extras) {
        Map<String, Map<Object, BannerAdViewContainer>> adPlaceIdMap = mBannerAdViewContainerMap.get(activity);
        if (adPlaceIdMap == null) {
            adPlaceIdMap = new HashMap<>();
            mBannerAdViewContainerMap.put(activity, adPlaceIdMap);
        }

        Map<Object, BannerAdViewContainer> extrasMap = adPlaceIdMap.get(adPlaceId);
        if (extrasMap == null) {
            extrasMap = new HashMap<>();
            adPlaceIdMap.put(adPlaceId, extrasMap);
        }
        extrasMap.put(extras, bannerAdViewContainer);
        // Appended even when the activity is already listed, which is why removal uses removeAll.
        mActivities.add(activity);
    }

    private void removeBannerAdViewContainerCache(Activity activity) {
        Map<String, Map<Object, BannerAdViewContainer>> adPlaceIdMap = getBannerAdViewContainerFromCache(activity);
        if (adPlaceIdMap != null) {
            Collection<Map<Object, BannerAdViewContainer>> values = adPlaceIdMap.values();
            for (Map<Object, BannerAdViewContainer> value : values) {
                for (Map.Entry<Object, BannerAdViewContainer> entry : value.entrySet()) {
                    // Each adapter is destroyed before the maps holding it are dropped.
                    BannerAdAdapter adapter = entry.getValue().getAdapter();
                    if (adapter != null) {
                        adapter.destroy();
                    }
                }
            }
        }

        // removeAll with a singleton removes every duplicate entry for the activity, not just the
        // first.
        mActivities.removeAll(Collections.singleton(activity));
        mBannerAdViewContainerMap.remove(activity);
    }

    public BannerAdAdapter getBannerAdapter(String adPlaceId) {
        return getAvailableAdapter(adPlaceId);
    }

    /**
     * 检测横幅广告是否加载失败
     *
     * @return 返回加载失败状态
     */
    public boolean isBannerLoadFailed(Activity activity, String adPlaceId, Object extras) {
        // Starts as true, so a missing container or adapter counts as failed. With an adapter, it
        // fails only when it is neither loaded nor loading; for example, isLoaded false and
        // isLoading true gives false.
        boolean result = true;
        BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainerFromCache(activity, adPlaceId, extras);
        if (bannerAdViewContainer != null) {
            AdAdapter adAdapter = bannerAdViewContainer.getAdapter();
            if (adAdapter != null) {
                boolean isLoaded = adAdapter.isLoaded();
                boolean isLoading = adAdapter.isLoading();

                result = !isLoaded && !isLoading;
            }
        }
        return result;
    }

    /**
     * True unless the attached adapter's banner view sits in the container of this place and
     * extras.
     */
    public boolean isBannerShowFailed(Activity activity, String adPlaceId, Object extras) {
        BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainerFromCache(activity, adPlaceId, extras);
        BannerAdAdapter adapter = bannerAdViewContainer == null ? null : bannerAdViewContainer.getAdapter();
        View adView = adapter == null ? null : adapter.createAdView();
        // When adView is non-null, the adapter and container are non-null too, so getContainerView
        // is safe to call; the check compares parents by reference.
        return adView == null || adView.getParent() != bannerAdViewContainer.getContainerView();
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        super.onAdLoaded(adInfo);
        // The base class handles every load first; only banner loads go on to fill containers.
        if (adInfo.getAdFormat() != AdFormat.BANNER) {
            return;
        }
        // Only containers of the most recently cached activity are filled here; empty containers
        // in other activities wait for onResume or a later show.
        Activity activity = mActivities.peekLast();
        if (activity != null) {
            if (!mBannerAdViewContainerMap.containsKey(activity)) {
                return;
            }
            Map<String, Map<Object, BannerAdViewContainer>> adPlaceIdMap = getBannerAdViewContainerFromCache(activity);
            if (adPlaceIdMap != null) {
                Set<Map.Entry<String, Map<Object, BannerAdViewContainer>>> entrySet = adPlaceIdMap.entrySet();
                for (Map.Entry<String, Map<Object, BannerAdViewContainer>> entry : entrySet) {
                    Collection<BannerAdViewContainer> values = entry.getValue().values();
                    for (BannerAdViewContainer value : values) {
                        if (value != null) {
                            AdAdapter adAdapter = value.getAdapter();
                            if (adAdapter == null) {
                                // The adapter is requested with the loaded ad's place id, not the
                                // container's own key, so a container under another place id in
                                // the same activity can receive it. Each empty container makes its
                                // own request.
                                BannerAdAdapter bannerAdAdapter = getBannerAdapter(adInfo.getPlaceId());
                                if (bannerAdAdapter != null) {
                                    value.setAdapter(bannerAdAdapter);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        removeBannerAdViewContainerCache(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Activities with no cache map are skipped.
        Map<String, Map<Object, BannerAdViewContainer>> adPlaceIdMap = getBannerAdViewContainerFromCache(activity);
        if (adPlaceIdMap != null) {
            Collection<Map<Object, BannerAdViewContainer>> values = adPlaceIdMap.values();
            for (Map<Object, BannerAdViewContainer> value : values) {
                for (Map.Entry<Object, BannerAdViewContainer> entry : value.entrySet()) {
                    BannerAdAdapter adapter = entry.getValue().getAdapter();
                    if (adapter != null) {
                        adapter.onAdStart();
                    }
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Map<String, Map<Object, BannerAdViewContainer>> adPlaceIdMap = getBannerAdViewContainerFromCache(activity);
        if (adPlaceIdMap != null) {
            Set<Map.Entry<String, Map<Object, BannerAdViewContainer>>> entrySet = adPlaceIdMap.entrySet();
            for (Map.Entry<String, Map<Object, BannerAdViewContainer>> entry : entrySet) {
                String adPlaceId = entry.getKey();
                Map<Object, BannerAdViewContainer> extrasMap = entry.getValue();
                for (Map.Entry<Object, BannerAdViewContainer> extrasEntry : extrasMap.entrySet()) {
                    BannerAdViewContainer bannerAdViewContainer = extrasEntry.getValue();
                    BannerAdAdapter adapter = bannerAdViewContainer.getAdapter();
                    // An empty container gets an adapter for its own place id; a container that
                    // already has one gets a lifecycle call instead.
                    if (adapter == null) {
                        BannerAdAdapter bannerAdAdapter = getBannerAdapter(adPlaceId);
                        if (bannerAdAdapter != null) {
                            bannerAdViewContainer.setAdapter(bannerAdAdapter);
                        }
                    } else {
                        adapter.onAdStop();
                    }
                }
            }
        }
    }

    /**
     * 显示广告，横幅广告支持扩展参数 extras
     * @param activity 上下文
     * @param container 广告容器
     * @param adPlaceId 广告位置id
     */
    @Override
    public void show(Activity activity, ViewGroup container, String adPlaceId, Object extras) {
        AdLogger.debug(tag, "showBannerAd adPlaceId = " + adPlaceId);

        // Any exception while creating the container or attaching the adapter is logged and not
        // rethrown.
        try {
            BannerAdViewContainer bannerAdViewContainer = getBannerAdViewContainer(activity, container, adPlaceId, extras);
            // Visibility and auto refresh are switched on before an adapter is known, even if none
            // can be attached yet.
            bannerAdViewContainer.setVisible(true);
            bannerAdViewContainer.setAutoRefresh(true);

            BannerAdAdapter bannerAdapter = getBannerAdapter(adPlaceId);
            if (bannerAdapter != null) {
                bannerAdViewContainer.setAdapter(bannerAdapter);
            } else {
                // No adapter is ready, so a load is requested. The container is now cached and
                // empty, so onAdLoaded fills it if this activity is still the last one in
                // mActivities.
                loadAd(adPlaceId);
            }
        } catch (Exception e) {
            AdLogger.error(tag, "showBannerAd error", e);
        }
    }

    /**
     * Unlike the three-argument lookup, this overload never creates a map and returns null for an
     * activity with no cache.
     */
    private Map<String, Map<Object, BannerAdViewContainer>> getBannerAdViewContainerFromCache(Activity activity) {
        if (activity == null) {
            return null;
        }
        return mBannerAdViewContainerMap.get(activity);
    }
}
