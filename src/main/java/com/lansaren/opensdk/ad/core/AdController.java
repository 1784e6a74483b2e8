/*
 * Routes ad requests from the app to one BaseAdController per AdFormat and relays their callbacks
 * back to the app's listener. A place id is mapped to its format through AdConfigManager, and the
 * controller stored for that format in mAdControllerMap handles the request. Each controller is
 * given this instance as its AdCacheConfig, so its events come back here and are forwarded to
 * mAdsListener when one is set. preInit registers only the splash controller, while init builds
 * the rest on a background thread and then triggers autoLoad on the main thread. Until mAdInit is
 * true, or while a format has no controller yet, queries return null, false, 0 or, for the banner
 * failure checks, true, and load, show and lifecycle calls do nothing.
 */
package com.lansaren.opensdk.ad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.common.event.EventHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdCacheConfig;
import unnamed.AdConfigManager;
import unnamed.AdError;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.AdPlatform;
import unnamed.AdRequestParams;
import unnamed.AdShowListener;

public class AdController implements AdCacheConfig {

    /**
     * Application listener that the AdCacheConfig callbacks below forward to; only init sets it,
     * so after preInit alone the splash controller's callbacks are dropped.
     */
    private AdCacheConfig mAdsListener;

    /**
     * init writes this on a background thread while main-thread calls read and iterate it; a
     * ConcurrentHashMap lets those iterations run without ConcurrentModificationException.
     */
    private final ConcurrentHashMap<AdFormat, BaseAdController> mAdControllerMap = new ConcurrentHashMap<>();

    /**
     * Volatile because init's worker thread sets it and main-thread calls read it; both writers
     * set it only after the controllers they add are in the map.
     */
    private volatile boolean mAdInit = false;
    /**
     * Read through getReportEvent by AdEventReporter; when true, every non-null event name passes
     * its filter, not just the three default suffixes.
     */
    private boolean reportAllEvent = false;
    /**
     * Bound to the main looper so runOnUIThread can queue work from any thread onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final AdController instance = new AdController();
    /**
     * Replaced by each preInit or init call and read by getPlatformParameters.
     */
    private Map<AdPlatform, AdRequestParams> mPlatformParameters;

    private AdController() {
    }

    /**
     * Registers just the splash controller, so a splash ad can be shown before the full init;
     * mAdInit turns true here, yet the other formats still fail the containsKey checks until init
     * adds them.
     */
    public void preInit(Context context, Map<AdPlatform, AdRequestParams> platformParameters) {
        this.mPlatformParameters = platformParameters;
        mAdControllerMap.put(AdFormat.SPLASH, new SplashAdController(context));
        // Passing this makes the controller report its events back through the AdCacheConfig
        // methods of this class.
        mAdControllerMap.get(AdFormat.SPLASH).init(this);
        mAdInit = true;
    }

    public void init(Context context, Map<AdPlatform, AdRequestParams> platformParameters, AdCacheConfig adsListener) {
        this.mPlatformParameters = platformParameters;
        this.mAdsListener = adsListener;
        // Controllers are built off the main thread; the flag is set only after all of them are
        // built and initialised, and autoLoad is then posted through the handler because this
        // worker is never the main thread.
        new Thread(() -> {
            init(context);
            mAdInit = true;
            runOnUIThread(this::autoLoad);
        }).start();
    }

    private void init(Context context) {
        // The splash controller that preInit registered stays.
        mAdControllerMap.keySet().removeIf(adFormat -> adFormat != AdFormat.SPLASH);
        mAdControllerMap.put(AdFormat.INTERSTITIAL, new InterstitialAdController(context));
        mAdControllerMap.put(AdFormat.REWARDED, new RewardAdController(context));
        mAdControllerMap.put(AdFormat.NATIVE, new NativeAdController(context));
        mAdControllerMap.put(AdFormat.BANNER, new BannerAdController(context));
        mAdControllerMap.put(AdFormat.REWARDED_INTERSTITIAL, new InterRewardAdController(context));
        // The loop also reaches a splash controller kept from preInit, so that controller receives
        // init(this) a second time.
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().init(this);
        }
    }

    /**
     * Runs on the main thread once init has finished and asks each registered controller, splash
     * included, to start its own automatic loading.
     */
    private void autoLoad() {
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().autoLoad();
        }
    }

    public BannerAdAdapter getBannerAdapter(String adPlaceId) {
        // Null here means the banner controller is not registered yet, which is the case before
        // init and after preInit alone.
        if (!mAdInit || !mAdControllerMap.containsKey(AdFormat.BANNER)) return null;
        return ((BannerAdController) mAdControllerMap.get(AdFormat.BANNER)).getBannerAdapter(adPlaceId);
    }

    /**
     * Returns null for an unknown place id, before init has registered its format, or when its
     * load controller is not a FlowLoadController.
     */
    public String getLoadedGroup(String adPlaceId) {
        AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
        if (adFormat == null || !mAdInit || !mAdControllerMap.containsKey(adFormat)) return null;
        LoadController loadController = mAdControllerMap.get(adFormat).getAdCacheGroup(adPlaceId).getLoadController();
        if (loadController instanceof FlowLoadController) {
            return loadController.getLoadedGroup();
        }
        return null;
    }

    /**
     * Returns 0 for an unknown place id, or before init has registered its format.
     */
    public double getLoadedGroupValue(String adPlaceId) {
        AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
        if (adFormat == null || !mAdInit || !mAdControllerMap.containsKey(adFormat)) return 0;
        return mAdControllerMap.get(adFormat).getAdCacheGroup(adPlaceId).getLoadController().getLoadedGroupValue();
    }

    public NativeAdAdapter getNativeAdapter(Activity activity, String adPlaceId) {
        if (!mAdInit || !mAdControllerMap.containsKey(AdFormat.NATIVE)) return null;
        return ((NativeAdController) mAdControllerMap.get(AdFormat.NATIVE)).getNativeAdAdapter(activity, adPlaceId);
    }

    public AdRequestParams getPlatformParameters(String platformName) {
        // The name is first turned into an AdPlatform by fromName; a platform with no entry in the
        // map yields null.
        return mPlatformParameters.get(AdPlatform.fromName(platformName));
    }

    public void hideNativeAd(Activity activity, String adPlaceId, Object data) {
        if (!mAdInit || !mAdControllerMap.containsKey(AdFormat.NATIVE)) return;
        ((NativeAdController) mAdControllerMap.get(AdFormat.NATIVE)).hideNativeAd(activity, adPlaceId, data);
    }

    /**
     * Unlike loadAd and show, this query runs on the caller's thread and asks the controller
     * directly.
     */
    public boolean isAdLoaded(String adPlaceId) {
        AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
        if (adFormat == null) return false;
        if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
            return mAdControllerMap.get(adFormat).isAdLoaded(adPlaceId);
        }
        return false;
    }

    public boolean isBannerLoadFailed(Activity activity, String adPlaceId, Object data) {
        // Returns true, the failure answer, while no banner controller exists; isBannerShowFailed
        // below does the same.
        if (!mAdInit || !mAdControllerMap.containsKey(AdFormat.BANNER)) return true;
        return ((BannerAdController) mAdControllerMap.get(AdFormat.BANNER)).isBannerLoadFailed(activity, adPlaceId, data);
    }

    public boolean isBannerShowFailed(Activity activity, String adPlaceId, Object data) {
        if (!mAdInit || !mAdControllerMap.containsKey(AdFormat.BANNER)) return true;
        return ((BannerAdController) mAdControllerMap.get(AdFormat.BANNER)).isBannerShowFailed(activity, adPlaceId, data);
    }

    public boolean isHighGroupLoaded(String adPlaceId) {
        AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
        if (adFormat == null) return false;
        if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
            return mAdControllerMap.get(adFormat).isHighGroupLoaded(adPlaceId);
        }
        return false;
    }

    /**
     * The format lookup and the dispatch both happen inside the runnable, so a call from a
     * background thread is handled later on the main thread and the caller gets no result.
     */
    public void loadAd(String adPlaceId) {
        runOnUIThread(() -> {
            AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
            if (adFormat == null) return;
            if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                mAdControllerMap.get(adFormat).loadAd(adPlaceId);
            }
        });
    }

    /**
     * Same threading and guards as loadAd, but calls loadAllAd on the format's controller.
     */
    public void loadAllAd(String adPlaceId) {
        runOnUIThread(() -> {
            AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
            if (adFormat == null) return;
            if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                mAdControllerMap.get(adFormat).loadAllAd(adPlaceId);
            }
        });
    }

    /**
     * Forwarded to every registered controller; after preInit alone that is just the splash
     * controller.
     */
    public void onAppVisibleChange(boolean visible) {
        if (!mAdInit) return;
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onAppVisibleChange(visible);
        }
    }

    /**
     * Like onPause, onResume and onStop below, this passes the activity to every registered
     * controller and does nothing before mAdInit.
     */
    public void onDestroy(Activity activity) {
        if (!mAdInit) return;
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onDestroy(activity);
        }
    }

    public void onPause(Activity activity) {
        if (!mAdInit) return;
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (!mAdInit) return;
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        if (!mAdInit) return;
        for (Map.Entry<AdFormat, BaseAdController> entry : mAdControllerMap.entrySet()) {
            entry.getValue().onStop(activity);
        }
    }

    public void show(Activity activity, ViewGroup container, String adPlaceId) {
        // Passes the string "default" as the data object when the caller gives none.
        show(activity, container, adPlaceId, "default");
    }

    /**
     * For place ids whose format is BANNER or NATIVE, shown inside the given container.
     */
    public void show(Activity activity, ViewGroup container, String adPlaceId, Object data) {
        runOnUIThread(() -> {
            AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
            if (adFormat == null) return;
            if (adFormat != AdFormat.BANNER && adFormat != AdFormat.NATIVE) {
                // Thrown inside the runnable: on the main thread it reaches the caller, but from
                // another thread it is raised later on the main thread when the handler runs it.
                // An unknown place id returns before this check.
                throw new IllegalArgumentException("adPlaceId=" + adPlaceId + " support BANNER and NATIVE only");
            }
            if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                mAdControllerMap.get(adFormat).show(activity, container, adPlaceId, data);
            }
        });
    }

    public void show(Activity activity, String adPlaceId) {
        // A null dismiss runnable is passed on to the controller as is.
        show(activity, adPlaceId, null);
    }

    /**
     * For other formats only; a place id of format INTERSTITIAL goes to the interstitial
     * controller with the dismiss runnable, while BANNER or NATIVE throws the same way as the
     * container overload does.
     */
    public void show(Activity activity, String adPlaceId, Runnable onAdDismissRunable) {
        runOnUIThread(() -> {
            AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
            if (adFormat == null) return;
            if (adFormat == AdFormat.BANNER || adFormat == AdFormat.NATIVE) {
                throw new IllegalArgumentException("adPlaceId=" + adPlaceId + " does not support BANNER and NATIVE");
            }
            if (mAdInit && mAdControllerMap.containsKey(adFormat)) {
                mAdControllerMap.get(adFormat).show(activity, adPlaceId, onAdDismissRunable);
            }
        });
    }

    /**
     * Only a FlowLoadController can change group. Any other load controller ignores the request,
     * and so does a format that init has not registered yet.
     */
    public void switchGroup(String adPlaceId, String group) {
        AdFormat adFormat = AdConfigManager.getInstance().getAdFormat(adPlaceId);
        // Same guard as getLoadedGroup, but here it returns without any effect instead of
        // returning a value.
        if (adFormat == null || !mAdInit || !mAdControllerMap.containsKey(adFormat)) return;
        LoadController loadController = mAdControllerMap.get(adFormat).getAdCacheGroup(adPlaceId).getLoadController();
        if (loadController instanceof FlowLoadController) {
            ((FlowLoadController) loadController).changeGroup(group);
        }
    }

    public void showSplash(Activity activity, ViewGroup container, String adPlaceId, AdShowListener listener) {
        // Checks only that a splash controller exists, not mAdInit; a null from the map passes the
        // cast and is caught below, so this works after preInit alone and is ignored if preInit
        // was never called.
        SplashAdController controller = ((SplashAdController) mAdControllerMap.get(AdFormat.SPLASH));
        if (controller != null) {
            controller.show(activity, container, adPlaceId, listener);
        }
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdClicked(adInfo);
        }
    }

    private boolean isRunningOnMainThread() {
        // True when the calling thread is the one bound to the main looper.
        return Thread.currentThread()==Looper.getMainLooper().getThread();
    }

    /**
     * Runs inline on the main thread so its effects are done when the call returns; from any other
     * thread the runnable is queued and runs after the caller has moved on.
     */
    private void runOnUIThread(Runnable runnable) {
        if (isRunningOnMainThread()){
            runnable.run();
        } else {
            mHandler.post(runnable);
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
    public void onAdLoaded(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdLoaded(adInfo);
        }
    }

    @Override
    public void onAdRevenuePained(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdRevenuePained(adInfo);
        }
    }

    @Override
    public void onAdReward(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdReward(adInfo);
        }
    }

    @Override
    public void onAdShowFailed(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdShowFailed(adInfo);
        }
    }

    @Override
    public void onDefaultNativeAdClicked(AdInfo adInfo) {
        if (mAdsListener != null) {
            // The default-click event is logged only when a listener is set, just before the
            // callback is forwarded.
            EventHelper.getInstance().logEvent(AdapterConstant.EVENT_DEFAULT_AD_CLICKED);
            mAdsListener.onDefaultNativeAdClicked(adInfo);
        }
    }

    @Override
    public void onAdShowed(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onAdShowed(adInfo);
        }
    }

    @Override
    public void onImpression(AdInfo adInfo) {
        if (mAdsListener != null) {
            mAdsListener.onImpression(adInfo);
        }
    }

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Read by AdEventReporter.isReportEvent each time an event is checked, so a change applies to
     * the next event.
     */
    public boolean getReportEvent() {
        return reportAllEvent;
    }

    public void setReportAllEvent(boolean reportAllEvent) {
        this.reportAllEvent = reportAllEvent;
    }
}
