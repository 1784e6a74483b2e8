/*
 * Base for one ad cache of a single format. init builds adapters grouped by value tier through
 * AdapterCreateManager, chooses a load controller from the group layout, and routes every adapter
 * callback through one internal listener. That listener reports events, lets the load controller
 * decide whether most callbacks reach the app listener, and fills one reused AdInfo before
 * forwarding. Most public methods delegate to the load controller, so init must run before them.
 * Subclasses supply the format and the platform set.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import unnamed.AdAdapter;
import unnamed.AdAdapterConfig;
import unnamed.AdCacheConfig;
import unnamed.AdData;
import unnamed.AdError;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.AdLogger;
import unnamed.AdPlatform;
import unnamed.InternalAdListener;

abstract class BaseAdCacheGroup<T extends AdAdapter> {
    protected String TAG = getClass().getSimpleName();
    protected String mAdCacheId;
    /**
     * "auto" is used until setAdPlaceId is called; it is sent to the load controller on each
     * loadAd and copied into AdInfo on every callback.
     */
    protected String mAdPlaceId = "auto";
    Handler mHandler;
    protected GroupHolder<T> groupHolder;
    private LoadController<T> mLoadController;
    private AdFormat mAdFormat;

    private AdapterCreateManager<T> mAdapterCreator;
    /**
     * One AdInfo is reused for every callback and its fields are overwritten each time, so a
     * listener that keeps the object will see later values.
     */
    private AdInfo mEyuAd;
    AdCacheConfig mAdsListener;
    Context mContext;

    private AdEventReporter mEventReporter;

    /**
     * Reads groupHolder, so it can only run after initAdapterList2. The default layout is checked
     * before high mode, and the choice is fixed once made.
     */
    public LoadController<T> createLoadStrategy() {
        if (groupHolder.isDefault()) {
            return new DefaultLoadController<>();
        } else {
            if (groupHolder.isHighMode()) {
                return new FlowLoadController<>();
            } else {
                return new Flow2LoadController<>();
            }
        }
    }

    protected final InternalAdListener<T> mInternalAdListener = new InternalAdListener<T>() {

        // Copies the current place id and this adapter's details into the shared AdInfo. Revenue
        // is set only in onAdRevenuePained, so other callbacks carry whatever revenue was last
        // set.
        private void updateEyuAd(T adAdapter) {
            mEyuAd.setPlaceId(mAdPlaceId);
            mEyuAd.setAdId(adAdapter.getAdId());
            mEyuAd.setPlatformName(adAdapter.getAdPlatform().getNetworkName());
            mEyuAd.setAdUnitId(adAdapter.getAdKey().getAdUnitId());
            mEyuAd.setPrecision(adAdapter.getAdKey().getPrecision());
            mEyuAd.setPrice(adAdapter.getPrice());
        }

        @Override
        public void onAdClicked(T adAdapter) {
            AdLogger.debug(TAG, "onAdClicked adKey = " + adAdapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId);
            // 广告点击上报
            mEventReporter.reportEvent(AdapterConstant.EVENT_CLICKED, adAdapter.getAdKey());
            // Clicks, revenue, impressions and rewards go to the app listener without asking the
            // load controller.
            if (mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdClicked(mEyuAd);
            }
        }

        @Override
        public void onAdClosed(T adAdapter) {
            AdLogger.debug(TAG, "onAdClosed adKey = " + adAdapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId);
            // The load controller is asked first and every time, so its state changes even when
            // mAdsListener is null. The app hears of the close only when the controller returns
            // true.
            if (mLoadController.onAdClosed(adAdapter)&& mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdClosed(mEyuAd);
            }
        }

        @Override
        public void onAdFailedLoad(T adAdapter, AdError adError) {
            // 广告加载失败上报
            mEventReporter.reportEvent(AdapterConstant.EVENT_LOAD_FAILED, adAdapter.getAdKey(), adError.getCode());
            AdLogger.debug(TAG, "onAdFailedToLoad adKey = " + adAdapter.getAdKey() + "error=" + adError.getMessage());
            if (mLoadController.onLoadFailed(adAdapter, adError)&& mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdLoadFailed(mEyuAd, adError);
            }
        }

        @Override
        public void onAdLoaded(T adAdapter) {
            AdLogger.debug(TAG, "onAdLoaded,adKey = " + adAdapter.getAdKey().getAdUnitId());
            // 广告加载成功上报
            mEventReporter.reportEvent(AdapterConstant.EVENT_LOAD_SUCCESS, adAdapter.getAdKey());
            if (mLoadController.onAdLoaded(adAdapter) && mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdLoaded(mEyuAd);
            }
        }

        @Override
        public void onAdRevenuePained(T adAdapter, AdData adData) {
            if (mAdsListener != null) {
                updateEyuAd(adAdapter);
                mEyuAd.setRevenue(adData.getRevenue());
                mAdsListener.onAdRevenuePained(mEyuAd);
            }
        }

        @Override
        public void onAdShowFailed(T adAdapter, AdError adError) {
            if (mLoadController.onAdShowFailed(adAdapter, adError) && mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdShowFailed(mEyuAd);
            }
        }

        @Override
        public void onAdShowed(T adAdapter, Bundle bundle) {
            AdLogger.debug(TAG, "onAdShowed adAdapter = " + adAdapter + " mAdPlaceId = " + mAdPlaceId);
            // 广告展示上报
            mEventReporter.reportEvent(AdapterConstant.EVENT_SHOW, adAdapter.getAdKey());
            if (mLoadController.onAdShowed(adAdapter) && mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdShowed(mEyuAd);
            }
        }

        @Override
        public void onImpression(T adAdapter) {
            AdLogger.debug(TAG, "onImpression adKey = " + adAdapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId);
            // 广告展示上报
            AdAdapterConfig adKey = adAdapter.getAdKey();
            // Impressions are reported with the cache's format name, not through reportEvent.
            mEventReporter.reportImpression(adKey.getPlatformName(), adKey.getAdUnitId(), mAdFormat.getName(), adKey.getPrecision());
            if (mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onImpression(mEyuAd);
            }
        }

        @Override
        public void onRewarded(T adAdapter) {
            AdLogger.debug(TAG, "onRewardAdRewarded adKey = " + adAdapter.getAdKey() + " mAdPlaceId = " + mAdPlaceId);
            // 广告奖励上报
            mEventReporter.reportEvent(AdapterConstant.EVENT_REWARDED, adAdapter.getAdKey());
            if (mAdsListener != null) {
                updateEyuAd(adAdapter);
                mAdsListener.onAdReward(mEyuAd);
            }
        }
    };

    public void init(Context context, String adCacheId, AdCacheConfig adListener) {
        mContext = context;
        mAdCacheId = adCacheId;
        mAdsListener = adListener;
        // The handler is bound to the main looper, whatever thread calls init.
        mHandler = new Handler(Looper.getMainLooper());
        mAdFormat = initAdFormat();
        Set<AdPlatform> adPlatforms = onInitPlatform();
        // 创建广告适配器
        mAdapterCreator = new AdapterCreateManager<>(context, adPlatforms, mInternalAdListener);
        mEventReporter = new AdEventReporter(mAdCacheId);
        // 获取对应广告缓存id下的广告缓存组信息和相应的广告适配器分组
        groupHolder = mAdapterCreator.initAdapterList2(mAdCacheId, mAdFormat);
        // 创建广告加载策略
        mLoadController = createLoadStrategy();
        mLoadController.setEventReporter(mEventReporter);
        // 初始化策略加载相关信息
        mLoadController.init(adCacheId, groupHolder.highValueGroups, groupHolder.lowValueGroups, groupHolder.guaranteedValueGroups);
        // AdInfo starts with the cache id, format and price 0.0; place id and ad fields are filled
        // in on each callback.
        mEyuAd = new AdInfo(null, mAdCacheId, mAdFormat, 0.0, null);
    }


    /**
     * 广告是否加载成功
     */
    public boolean isAdLoaded() {
        return mLoadController.isAdLoaded();
    }

    public void show(Activity activity, final Runnable runnable) {
        // The runnable is not passed on; both show overloads do nothing here unless a subclass
        // overrides show(Activity).
        show(activity);
    }

    public void show(Activity activity) {

    }


    /**
     * 获取可用的广告适配器
     */
    public T getAvailableAdapter() {
        AdLogger.debug(TAG, "getAvailableAdapter  adCache = " + mAdCacheId + " adPlaceId = " + mAdPlaceId);
        // Which adapter to return is decided by the load controller, which also receives the
        // adapter creator.
        return mLoadController.getAvailableAdapter(mAdapterCreator);
    }

    public void loadAd() {
        // The place id is sent again before each load, so the latest value reaches the controller.
        mLoadController.setAdPlaceId(mAdPlaceId);
        mLoadController.load();
    }

    public abstract AdFormat initAdFormat();

    public abstract Set<AdPlatform> onInitPlatform();

    public void setAdPlaceId(String adPlaceId) {
        this.mAdPlaceId = adPlaceId;
        // 将adPlaceId设置给加载控制器
        mLoadController.setAdPlaceId(adPlaceId);
    }

    /**
     *  生命周期相关
     */
    public void onPause() {
        mLoadController.onPause();
    }

    public void onResume() {
        mLoadController.onResume();
    }

    public void onAppVisibleChange(boolean visible) {
        mLoadController.onAppVisibleChange(visible);
    }

    public void destroy(Context context) {
        // Only the load controller is torn down; the context argument is not used here.
        mLoadController.destroy();
    }

    public LoadController<T> getLoadController() {
        return mLoadController;
    }

    public void loadAll() {
    }

    public boolean isHighGroupLoaded() {
        return mLoadController.isHighGroupLoaded();

    }
}
