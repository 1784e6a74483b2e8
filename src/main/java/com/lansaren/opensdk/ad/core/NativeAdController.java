/*
 * Shows native ads inside view holders cached by activity, place id and ad tag. show gets or
 * creates a holder and binds an available adapter to it; when none is available it marks the
 * holder as pending and starts a load. When a native ad load later completes, onNativeAdLoaded
 * binds adapters to the ready, auto-bindable holders of the most recently registered activity.
 * Destroying an activity drops its holders, clears their activity reference and destroys their
 * adapters. getNativeAdAdapter instead builds a one-off holder that is never cached.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.AdConfigManager;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.AdLogger;
import unnamed.BaseAdAdapter;
import unnamed.NativeAdClickListener;
import unnamed.NativeAdViewHolder;

class NativeAdController extends BaseAdController {

    /**
     * Nested cache of activity to place id to ad tag to holder; HashMap allows a null ad tag as a
     * key.
     */
    private final Map<Activity, Map<String, Map<Object, NativeAdViewHolder>>> mNativeAdViewContainerMap = new HashMap<Activity, Map<String, Map<Object, NativeAdViewHolder>>>();
    /**
     * Gets one entry per cached holder, so the same activity can appear several times; only the
     * last entry matters for binding.
     */
    private final LinkedList<Activity> mActivities = new LinkedList<>();
    /**
     * Forwards default clicks as an AdInfo built from the adapter's key name, the place, this
     * controller's format and the configured value, and drops them when there is no listener or no
     * adapter.
     */
    private final NativeAdClickListener mDefaultNativeClickListener = new NativeAdClickListener() {
        @Override
        public void onDefaultNativeAdClicked(NativeAdAdapter adapter, String placeId) {
            if (mAdsListener != null && adapter != null) {
                mAdsListener.onDefaultNativeAdClicked(new AdInfo(adapter.getAdKey().getName(),
                        placeId, mAdFormat, 0, adapter.getAdConfig().getValue()));
            }
        }
    };

    public NativeAdController(Context context) {
        super(context, AdFormat.NATIVE);
    }

    /**
     * Inflates with no parent, so the view is detached until the caller adds it; the result is not
     * put in the cache.
     */
    private NativeAdViewHolder createAdViewContainer(Activity activity, String placeId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        String layoutName = AdConfigManager.getInstance().getPlaceLayout(placeId);
        if (layoutName == null || layoutName.isEmpty()) {
            layoutName = "eyu_layout_native_ad";
        }
        // getIdentifier returns 0 for an unknown layout name, and inflating 0 throws;
        // getNativeAdAdapter catches that.
        View adView = inflater.inflate(res.getIdentifier(layoutName, "layout", packageName), null);
        NativeAdViewHolder nativeAdViewContainer = new NativeAdViewHolder(adView);
        nativeAdViewContainer.setClickListener(mDefaultNativeClickListener);
        nativeAdViewContainer.setVisibility(View.VISIBLE);
        nativeAdViewContainer.setAdVisible(true);
        return nativeAdViewContainer;
    }

    /**
     * Cache first. On a miss with a configured layout, the view is inflated against viewGroup and
     * then added to it; without a layout, viewGroup itself becomes the holder's view.
     */
    private NativeAdViewHolder getNativeAdViewContainer(Activity activity, ViewGroup viewGroup, String placeId, Object adTag) {
        NativeAdViewHolder container = getNativeAdViewContainerFromCache(activity, placeId, adTag);
        if (container == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            Resources res = activity.getResources();
            String packageName = activity.getPackageName();
            String layoutName = AdConfigManager.getInstance().getPlaceLayout(placeId);
            if (layoutName != null && !layoutName.isEmpty()) {
                View adView = inflater.inflate(res.getIdentifier(layoutName, "layout", packageName), viewGroup , false);
                container = new NativeAdViewHolder(adView);
                viewGroup.addView(adView);
            } else {
                container = new NativeAdViewHolder(viewGroup);
            }
            container.setClickListener(mDefaultNativeClickListener);
            putNativeAdViewContainerToCache(activity, container, placeId, adTag);
        }
        // The place id is set again even on a cache hit, so the holder always reports the place it
        // was last shown for.
        container.setPlaceId(placeId);
        return container;
    }

    private NativeAdViewHolder getNativeAdViewContainerFromCache(Activity activity, String placeId, Object adTag) {
        if (activity == null || placeId == null) {
            return null;
        }
        // A lookup alone creates an empty map for the activity, which can make containsKey true in
        // onNativeAdLoaded even when no holder is cached.
        Map<String, Map<Object, NativeAdViewHolder>> containerMap = mNativeAdViewContainerMap.get(activity);
        if (containerMap == null) {
            containerMap = new HashMap<>();
            mNativeAdViewContainerMap.put(activity, containerMap);
        }
        Map<Object, NativeAdViewHolder> holderMap = containerMap.get(placeId);
        if (holderMap != null) {
            return holderMap.get(adTag);
        }
        return null;
    }

    // Binds a freshly loaded ad to every waiting container of the latest activity.
    private void onNativeAdLoaded(AdInfo ad) {
        // Only the most recently registered activity is served; holders in earlier activities stay
        // waiting.
        Activity activity = mActivities.peekLast();
        if(activity == null || !mNativeAdViewContainerMap.containsKey(activity)) {
            return;
        }
         // Non-null here because containsKey passed just above.
         Collection<Map<Object, NativeAdViewHolder>> holderMaps = getNativeAdViewContainerFromCache(activity);
         for(Map<Object, NativeAdViewHolder> holderMap : holderMaps){
             for (Map.Entry<Object, NativeAdViewHolder> entry : holderMap.entrySet()) {
                 NativeAdViewHolder nativeAdViewContainer = entry.getValue();
                 if (nativeAdViewContainer != null && nativeAdViewContainer.isReadyToBind()
                         && nativeAdViewContainer.isAutoBindable()) {
                     // Each holder takes its own adapter for its place; once none are left, the
                     // remaining holders stay unbound until the next load.
                     NativeAdAdapter newAdapter = getAvailableAdapter(nativeAdViewContainer.getPlaceId());
                     if (newAdapter != null) {
                         nativeAdViewContainer.setActivity(activity);
                         nativeAdViewContainer.bindAdapter(newAdapter);
                     }
                 }
             }
         }
    }

    private void putNativeAdViewContainerToCache(Activity activity, NativeAdViewHolder container, String placeId, Object adTag) {
        // Recorded on every insert, not once per activity.
        mActivities.addLast(activity);

        Map<String, Map<Object, NativeAdViewHolder>> containerMap = mNativeAdViewContainerMap.get(activity);
        if (containerMap == null) {
            containerMap = new HashMap<>();
            mNativeAdViewContainerMap.put(activity, containerMap);
        }

        Map<Object, NativeAdViewHolder> holderMap = containerMap.get(placeId);
        if (holderMap == null) {
            holderMap = new HashMap<>();
            containerMap.put(placeId, holderMap);
        }
        holderMap.put(adTag, container);
    }

    /**
     * Binding goes both ways, holder to adapter and adapter to holder. A null adapter is returned
     * when nothing is loaded, and null is also returned if inflation or binding throws.
     */
    public NativeAdAdapter getNativeAdAdapter(Activity activity, String placeId) {
        try {
            NativeAdAdapter adapter = getAvailableAdapter(placeId);
            if (adapter != null) {
                NativeAdViewHolder nativeAdViewContainer = createAdViewContainer(activity, placeId);
                nativeAdViewContainer.setActivity(activity);
                nativeAdViewContainer.bindAdapter(adapter);
                adapter.bindAd(nativeAdViewContainer);
                nativeAdViewContainer.setVisibility(View.VISIBLE);
            }
            return adapter;
        } catch (Exception e) {
            AdLogger.error(tag, "showNativeAd error", e);
        }
        return null;
    }

    /**
     * After hiding, a new load is started for the place so a later show can find a loaded adapter.
     */
    public void hideNativeAd(Activity activity, String placeId, Object adTag) {
        try {
            AdLogger.info(tag, "hideNativeAd adPlaceId = " + placeId);
            NativeAdViewHolder nativeAdViewContainer = getNativeAdViewContainerFromCache(activity, placeId, adTag);
            if (nativeAdViewContainer == null) {
                AdLogger.warning(tag, "hideNativeAd error, nativeAdViewContainer is null for place:" + placeId);
                return;
            }
            nativeAdViewContainer.setAdVisible(false);
            nativeAdViewContainer.setVisibility(View.GONE);
            // Runs only when the holder was found; an unknown tag returns early without starting a
            // load.
            loadAd(placeId);
        } catch (Exception e) {
            AdLogger.error(tag, "hideNativeAd error", e);
        }
    }

    @Override
    public void onAdLoaded(AdInfo ad) {
        super.onAdLoaded(ad);
        if (ad.getFormat() == AdFormat.NATIVE) {
            onNativeAdLoaded(ad);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // The base cleanup runs before this controller drops the activity's holders.
        super.onDestroy(activity);
        removeNativeAdViewContainerCache(activity);
    }


    public void removeNativeAdViewContainerCache(Activity activity) {
        // Every occurrence goes, so peekLast in onNativeAdLoaded finds a live activity.
        mActivities.removeAll(Collections.singleton(activity));
        // remove returns the activity's map, so its holders can still be detached after the cache
        // entry is gone.
        Map<String, Map<Object, NativeAdViewHolder>> containerMap = mNativeAdViewContainerMap.remove(activity);
        if (containerMap != null) {
            for (Map.Entry<String, Map<Object, NativeAdViewHolder>> entry : containerMap.entrySet()) {
                Map<Object, NativeAdViewHolder> value = entry.getValue();
               for(Map.Entry<Object, NativeAdViewHolder> cacheEntry : value.entrySet()){
                   BaseAdAdapter adAdapter = cacheEntry.getValue().getAdapter();
                   // The holder releases its activity before its adapter is destroyed.
                   cacheEntry.getValue().setActivity(null);
                   if (adAdapter != null) {
                       adAdapter.destroy();
                   }
               }
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup, String placeId, Object adTag) {
        try {
            AdLogger.info(tag, "showNativeAd adPlaceId = " + placeId);
            NativeAdViewHolder nativeAdViewContainer = getNativeAdViewContainer(activity, viewGroup, placeId, adTag);
            if (nativeAdViewContainer == null) {
                AdLogger.warning(tag, "showNativeAd error, nativeAdViewContainer is null for place:" + placeId);
                return;
            }
            nativeAdViewContainer.setVisibility(View.VISIBLE);
            nativeAdViewContainer.setAdVisible(true);
            NativeAdAdapter adapter = getAvailableAdapter(placeId);
            if (adapter != null) {
                nativeAdViewContainer.setActivity(activity);
                nativeAdViewContainer.bindAdapter(adapter);
            } else {
                nativeAdViewContainer.setPendingLoad(true);
                loadAd(placeId);
            }
        } catch (Exception e) {
            AdLogger.error(tag, "showNativeAd error", e);
        }
    }

    /**
     * Returns the live values view of the activity's place maps, or null when the activity is null
     * or has no entry.
     */
    private  Collection<Map<Object, NativeAdViewHolder>> getNativeAdViewContainerFromCache(Activity activity) {
        if (activity == null) {
            return null;
        }
        Map<String, Map<Object, NativeAdViewHolder>> containerMap = mNativeAdViewContainerMap.get(activity);
        if (containerMap != null) {
            return containerMap.values();
        }
        return null;
    }
}
