/*
 * Exposes the ad SDK's public entry points as one shared manager that forwards most calls to the
 * AdController it captures at construction. Setup comes first: config starts the SDK through
 * SdkInitializer and hands the ad configuration to the controller only inside that initializer's
 * completion Runnable, while preInit runs the same two stages synchronously. After setup, callers
 * load, check, show and hide ads by group name and forward activity lifecycle events. The
 * deprecated overloads accept an AdFormat or use a format-specific name, but they ignore the
 * format and route to the same group-based controller calls.
 */
package com.lansaren.opensdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.lansaren.opensdk.ad.core.AdController;
import com.lansaren.opensdk.ad.core.SdkInitializer;

import unnamed.AdCacheConfig;
import unnamed.AdConfigManager;
import unnamed.AdFormat;
import unnamed.AdShowListener;
import unnamed.SdkConfig;

public class EyuAdManager {

    /**
     * Creates the manager on the first call and returns that same object afterwards; the method is
     * synchronized so two threads making the first call at once cannot each build one.
     */
    public static synchronized EyuAdManager getInstance() {
        if (null == EyuAdManager.instance) {
            EyuAdManager.instance = new EyuAdManager();
        }
        return EyuAdManager.instance;
    }

    /**
     * Captured once in the constructor, so every forwarding method below talks to the same
     * controller object.
     */
    public final AdController adController;

    public static EyuAdManager instance;

    public EyuAdManager() {
        adController = AdController.getInstance();
    }

    /**
     * Ad setup is deferred into the Runnable given to SdkInitializer.init, so the controller is
     * configured only when that initializer runs the callback, never ahead of the SDK step; the
     * activity and both configs are captured by the callback.
     */
    public void config(final Activity activity, final SdkConfig config, final AdCacheConfig cacheConfig) {
        // 先初始化SDK
        SdkInitializer.getInstance().init(activity, config, new Runnable() {
            @Override
            public void run() {
                // 再初始化广告
                adController.setReportAllEvent(config.isReportAllEvent());
                // The report flag is set before init so it is already in place while the
                // controller initializes; the controller receives the application context rather
                // than the activity itself.
                adController.init(activity.getApplicationContext(), config.getAdConfig(), cacheConfig);
            }
        });
    }

    /**
     * Chains to destroyCurrent, which chains to onDestroy, so all three names end in the same
     * controller call.
     */
    @Deprecated
    public void destoryCurrent(Activity activity) {
        destroyCurrent(activity);
    }

    @Deprecated
    public void destroyCurrent(Activity activity) {
        onDestroy(activity);
    }

    public BannerAdAdapter getBannerAdapter(String groupName){
        return adController.getBannerAdapter(groupName);
    }

    /**
     * Reads the timeout from AdConfigManager, not from the controller.
     */
    @Deprecated
    public int getLoadAdTimeout() {
        return AdConfigManager.getInstance().getTimeoutMillis();
    }

    public String getLoadedGroup(String groupName) {
        return adController.getLoadedGroup(groupName);
    }

    public double getLoadedGroupValue(String groupName) {
        return adController.getLoadedGroupValue(groupName);
    }

    public NativeAdAdapter getNativeAdapter(Activity activity, String groupName) {
        return adController.getNativeAdapter(activity, groupName);
    }

    public void hideNativeAd(Activity activity, String groupName, Object tag) {
        adController.hideNativeAd(activity, groupName, tag);
    }

    /**
     * Equivalent to the three-argument form with the tag "default"; the banner failure checks
     * below use the same default tag.
     */
    public void hideNativeAd(Activity activity, String groupName) {
        hideNativeAd(activity, groupName, "default");
    }

    /**
     * The format argument is ignored; the result depends only on groupName, as in every
     * format-specific loaded check below.
     */
    @Deprecated
    public boolean isAdLoaded(AdFormat format, String groupName) {
        return adController.isAdLoaded(groupName);
    }

    public boolean isAdLoaded(String groupName) {
        return adController.isAdLoaded(groupName);
    }

    @Deprecated
    public boolean isBannerAdLoaded(String groupName) {
        return adController.isAdLoaded(groupName);
    }

    public boolean isBannerLoadFailed(Activity activity, String groupName, Object tag) {
        return adController.isBannerLoadFailed(activity, groupName, tag);
    }

    public boolean isBannerLoadFailed(Activity activity, String groupName) {
        return isBannerLoadFailed(activity, groupName, "default");
    }

    public boolean isBannerShowFailed(Activity activity, String groupName, Object tag) {
        return adController.isBannerShowFailed(activity, groupName, tag);
    }

    public boolean isBannerShowFailed(Activity activity, String groupName) {
        return isBannerShowFailed(activity, groupName, "default");
    }

    @Deprecated
    public boolean isHighGroupLoaded(AdFormat format, String groupName) {
        return adController.isHighGroupLoaded(groupName);
    }

    public boolean isHighGroupLoaded(String groupName) {
        return adController.isHighGroupLoaded(groupName);
    }

    @Deprecated
    public boolean isInterRewardAdLoaded(String groupName) {
        return adController.isAdLoaded(groupName);
    }

    @Deprecated
    public boolean isInterstitialAdLoaded(String groupName) {
        return adController.isAdLoaded(groupName);
    }

    @Deprecated
    public boolean isNativeAdLoaded(String groupName) {
        return adController.isAdLoaded(groupName);
    }

    @Deprecated
    public boolean isRewardAdLoaded(String groupName) {
        return adController.isAdLoaded(groupName);
    }

    /**
     * True when the calling thread is the main Looper's thread; the controller is not involved.
     */
    @Deprecated
    public boolean isRunningOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Deprecated
    public void loadAd(AdFormat format, String groupName) {
        adController.loadAd(groupName);
    }

    public void loadAd(String groupName) {
        adController.loadAd(groupName);
    }

    /**
     * Unlike the other load methods, this one calls loadAllAd rather than loadAd on the
     * controller.
     */
    @Deprecated
    public void loadAllInterstitialAd(String groupName) {
        adController.loadAllAd(groupName);
    }

    @Deprecated
    public void loadBannerAd(String groupName) {
        adController.loadAd(groupName);
    }

    @Deprecated
    public void loadInterRewardAd(String groupName) {
        adController.loadAd(groupName);
    }

    @Deprecated
    public void loadInterstitialAd(String groupName) {
        adController.loadAd(groupName);
    }

    @Deprecated
    public void loadNativeAd(String groupName) {
        adController.loadAd(groupName);
    }

    @Deprecated
    public void loadRewardedVideoAd(String groupName) {
        adController.loadAd(groupName);
    }

    public void onAppVisibleChange(boolean visible) {
        adController.onAppVisibleChange(visible);
    }

    public void onDestroy(Activity activity) {
        adController.onDestroy(activity);
    }

    public void onPause(Activity activity) {
        adController.onPause(activity);
    }

    public void onResume(Activity activity) {
        adController.onResume(activity);
    }

    public void onStop(Activity activity) {
        adController.onStop(activity);
    }

    /**
     * Contexts that are not an Activity are ignored with no effect; resume below behaves the same
     * way.
     */
    @Deprecated
    public void pause(Context context) {
        if (context instanceof Activity) {
            onPause((Activity) context);
        }
    }

    /**
     * Runs both stages synchronously in order: first the report flag, then SDK pre-initialization,
     * then controller pre-initialization with the ad part of the same config. In config, by
     * contrast, the ad stage waits for a callback.
     */
    public void preInit(Context context, SdkConfig config){
        adController.setReportAllEvent(config.isReportAllEvent());
        // 先初始化SDK
        SdkInitializer.getInstance().preInit(context, config);
        // 再初始化广告
        adController.preInit(context, config.getAdConfig());
    }

    @Deprecated
    public void resume(Context context) {
        if (context instanceof Activity) {
            onResume((Activity) context);
        }
    }

    public void show(Activity activity, String groupName) {
        adController.show(activity, groupName);
    }

    /**
     * The Runnable is passed through to the controller unchanged as the show-state listener.
     */
    public void show(Activity activity, String groupName, Runnable onShowStateChangeListener) {
        adController.show(activity, groupName, onShowStateChangeListener);
    }

    public void show(Activity activity, ViewGroup viewGroup, String groupName) {
        adController.show(activity, viewGroup, groupName);
    }

    /**
     * Each deprecated show variant drops its AdFormat and picks the controller overload by whether
     * a ViewGroup or a Runnable is given.
     */
    @Deprecated
    public void show(AdFormat format, Activity activity, String groupName) {
        adController.show(activity, groupName);
    }

    @Deprecated
    public void show(AdFormat format, Activity activity, String groupName, Runnable onShowStateChangeListener) {
        adController.show(activity, groupName, onShowStateChangeListener);
    }

    @Deprecated
    public void show(AdFormat format, Activity activity, ViewGroup viewGroup, String groupName) {
        adController.show(activity, viewGroup, groupName);
    }

    @Deprecated
    public void showBannerAd(Activity activity, ViewGroup viewGroup, String groupName) {
        adController.show(activity, viewGroup, groupName);
    }

    @Deprecated
    public void showInterRewardAd(Activity activity, String groupName) {
        adController.show(activity, groupName);
    }

    @Deprecated
    public void showInterstitialAd(Activity activity, String groupName) {
        adController.show(activity, groupName);
    }

    @Deprecated
    public void showNativeAd(Activity activity, ViewGroup viewGroup, String groupName) {
        adController.show(activity, viewGroup, groupName);
    }

    @Deprecated
    public void showRewardedVideoAd(Activity activity, String groupName) {
        adController.show(activity, groupName);
    }

    /**
     * The only show path here that takes an AdShowListener, which is passed straight to the
     * controller.
     */
    public void showSplash(Activity activity, ViewGroup viewGroup, String groupName, AdShowListener listener){
        adController.showSplash(activity, viewGroup, groupName, listener);
    }
}
