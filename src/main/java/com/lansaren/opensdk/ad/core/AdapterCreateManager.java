/*
 * Builds ad adapter objects for one ad format by reflection. It maps each supported platform's
 * name to an adapter class name, made from a format template and the platform's adapter package.
 * It then walks the group ids configured for an ad cache and creates one adapter for each ad key
 * it can resolve. The class-name map is filled only by initAdapterList or initAdapterList2, so
 * newAdapter returns null for every platform until one of them has run. Results come back either
 * as parallel adapter and price lists, or as a GroupHolder that sorts groups into high, low and
 * guaranteed value tiers.
 */
package com.lansaren.opensdk.ad.core;

import android.content.Context;
import android.util.Pair;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.AdAdapter;
import unnamed.AdAdapterConfig;
import unnamed.AdConfigManager;
import unnamed.AdFormat;
import unnamed.AdGroup;
import unnamed.AdLogger;
import unnamed.AdPlatform;
import unnamed.InternalAdListener;

/**
 * T is the adapter subtype for one format; the unchecked casts below assume the class names built
 * here name subclasses of T.
 */
public class AdapterCreateManager<T extends AdAdapter> {
    private static final String TAG = "AdapterCreateManager";
    //缓存 平台名 -> 适配器类名
    private Context mApplicationContext;
    private final Set<AdPlatform> mAdPlatforms;
    private final InternalAdListener mInternalAdListener;
    /**
     * Platform name (AdPlatform.getName()) to fully qualified adapter class name. Each init call
     * overwrites the entries with the names for the format it was given, so the map holds one
     * format at a time.
     */
    private final HashMap<String, String> mAdAdapterClassNamesMap = new HashMap<>();

    public AdapterCreateManager(Context context, Set<AdPlatform> adPlatforms, InternalAdListener internalAdListener) {
        mAdPlatforms = adPlatforms;
        mInternalAdListener = internalAdListener;
        // The context is handed unchanged to every adapter constructor in newAdapter.
        mApplicationContext = context;
    }


    /**
     * Returns the full adapter class name for this format and platform. For example, adapter
     * package "x" with BANNER gives "com.lansaren.opensdk.ad.mediation.x.EyuBannerAdAdapter". A format
     * not listed here gives null.
     */
    private String createClassName(AdFormat adFormat, AdPlatform adPlatform) {
        String nameFormat = null;
        switch (adFormat) {
            case INTERSTITIAL: {
                nameFormat = AdapterConstant.INTERSTITIAL_AD_FORMAT;
                break;
            }
            case REWARDED: {
                nameFormat = AdapterConstant.REWARD_AD_FORMAT;
                break;
            }
            case REWARDED_INTERSTITIAL: {
                nameFormat = AdapterConstant.INTER_REWARD_AD_FORMAT;
                break;
            }
            case BANNER: {
                nameFormat = AdapterConstant.BANNER_AD_FORMAT;
                break;
            }
            case NATIVE: {
                nameFormat = AdapterConstant.NATIVE_AD_FORMAT;
                break;
            }
            case SPLASH:
                nameFormat = AdapterConstant.SPLASH_AD_FORMAT;
                break;
        }
        if (nameFormat != null) {
            // The template's placeholder takes the platform's adapter package, so each platform
            // gets its own class under the mediation package.
            return String.format(nameFormat, adPlatform.getAdapterPackage());
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<T> getAdAdapterClass(String name) {
        Class<T> aClass = null;
        try {
            // A platform name that was never registered yields null without a class lookup. A
            // registered name is resolved with Class.forName on every call; the Class is not
            // cached here.
            if (mAdAdapterClassNamesMap.containsKey(name)) {
                String className = mAdAdapterClassNamesMap.get(name);
                aClass = (Class<T>) Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AdLogger.warn(TAG, "type " + name + " ClassNotFoundException");
        }

        return aClass;
    }

    /**
     * Returns one adapter list per group id in config order, with each group's price at the same
     * index. A group whose keys all fail still adds an empty list, so the two lists stay aligned.
     * A group id with no config is logged and skipped in both.
     */
    public Pair<List<List<T>>, List<Double>> initAdapterList(String adCacheId, AdFormat adFormat) {
        // Group order follows the cache setting's id list, and that order carries into the
        // returned lists.
        List<String> ids = AdConfigManager.getInstance().getCacheSetting(adCacheId).getGroupIds();
        // Class names must be registered before any adapter is created, because newAdapter finds
        // its class in this map by the key's platform name.
        for (AdPlatform adPlatform : mAdPlatforms) {
            String className = createClassName(adFormat, adPlatform);
            mAdAdapterClassNamesMap.put(adPlatform.getName(), className);
        }

        List<List<T>> groups = new ArrayList<>();
        List<Double> groupPrices = new ArrayList<>();
        for (String groupId : ids) {
            List<T> adapterList = new ArrayList<>();
            AdGroup adGroup = AdConfigManager.getInstance().getGroupChild(groupId);
            if (adGroup == null) {
                AdLogger.error("config of " + groupId + "  not found,检查xxx_and_ad_group_setting.json文件");
                continue;
            }
            List<String> adIds = adGroup.getAdKeyIds();
            // The price is added before the adapters are built, so it stays at the same index as
            // this group's list even if no adapter gets created.
            groupPrices.add(adGroup.getPrice());
            for (int i = 0; i < adIds.size(); i++) {
                String adId = adIds.get(i);
                AdAdapterConfig adKey = AdConfigManager.getInstance().getAdKey(adId);
                if (adKey != null) {
                    // The shared key config's price is overwritten with the group price before
                    // construction, so the adapter is built with the group's price.
                    adKey.setPrice(adGroup.getPrice());
                    T adapter = newAdapter(adKey);
                    if (adapter != null) {
                        adapterList.add(adapter);
                    }
                }
            }
            groups.add(adapterList);
        }

        return new Pair<>(groups, groupPrices);
    }

    /**
     * Registers class names and creates adapters the same way as initAdapterList. It wraps each
     * group in a FlowGroupChildModel that keeps the AdGroup itself, so no separate price list is
     * returned.
     */
    public GroupHolder<T> initAdapterList2(String adCacheId, AdFormat adFormat) {
        List<String> ids = AdConfigManager.getInstance().getCacheSetting(adCacheId).getGroupIds();
        for (AdPlatform adPlatform : mAdPlatforms) {
            String className = createClassName(adFormat, adPlatform);
            mAdAdapterClassNamesMap.put(adPlatform.getName(), className);
        }

        GroupHolder<T> groupHolder = new GroupHolder<>();
        groupHolder.highValueGroups = new ArrayList<>();
        groupHolder.lowValueGroups = new ArrayList<>();
        groupHolder.guaranteedValueGroups = new ArrayList<>();

        for (String groupId : ids) {
            AdGroup adGroup = AdConfigManager.getInstance().getGroupChild(groupId);
            if (adGroup == null) {
                AdLogger.error("config of " + groupId + "  not found,检查xxx_and_ad_group_setting.json文件");
                continue;
            }

            FlowGroupChildModel<T> flowGroupChildModel = new FlowGroupChildModel<>();
            // Tiers are checked in order high, low, guaranteed, so a group flagged as more than
            // one lands only in the first match. A group with none of the flags is still filled
            // below but added to no list.
            if (adGroup.isHighValue()) {
                groupHolder.highValueGroups.add(flowGroupChildModel);
            } else if (adGroup.isLowValue()) {
                groupHolder.lowValueGroups.add(flowGroupChildModel);
            } else if (adGroup.isGuaranteedValue()) {
                groupHolder.guaranteedValueGroups.add(flowGroupChildModel);
            }
            // The model is already held by a tier list, so the adapters added after this point
            // still show up in the holder.
            flowGroupChildModel.adapterList = new ArrayList<>();
            flowGroupChildModel.adCacheChild = adGroup;

            List<String> adIds = adGroup.getAdKeyIds();
            for (int i = 0; i < adIds.size(); i++) {
                String adId = adIds.get(i);
                AdAdapterConfig adKey = AdConfigManager.getInstance().getAdKey(adId);
                if (adKey != null) {
                    adKey.setPrice(adGroup.getPrice());
                    T adapter = newAdapter(adKey);
                    if (adapter != null) {
                        flowGroupChildModel.adapterList.add(adapter);
                    }
                }
            }
        }

        return groupHolder;
    }


    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public T newAdapter(AdAdapterConfig adKey) {
        AdLogger.debug(TAG, "getAdapter adCache = " + adKey);
        if (adKey != null) {
            Class<T> specClass = getAdAdapterClass(adKey.getPlatformName());
            if (specClass != null) {
                T adapter = null;
                try {
                    // The adapter class must declare exactly this constructor; otherwise
                    // NoSuchMethodException is thrown and caught below, and null is returned.
                    Constructor constructor = specClass.getDeclaredConstructor(Context.class, AdAdapterConfig.class);
                    AdAdapter adAdapter = (AdAdapter) constructor.newInstance(mApplicationContext, adKey);
                    adAdapter.setPlatformParameters(AdController.getInstance().getPlatformParameters(adKey.getPlatformName()));
                    adAdapter.setPlatform(AdPlatform.fromName((adKey.getPlatformName())));
                    // Every adapter from this manager reports to the same listener;
                    // BaseAdCacheGroup passes its own mInternalAdListener here.
                    adAdapter.setInternalAdListener(mInternalAdListener);
                    adapter = (T) adAdapter;
                    AdLogger.debug(TAG, "getAdapter adapter = " + adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger.error(TAG, "getAdapter error", e);
                }
                return adapter;
            }
        }
        return null;
    }
}
