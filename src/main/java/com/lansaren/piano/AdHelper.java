/*
 * Bridges an ad SDK manager and the game's JavaScript layer. Static methods called by scripts load
 * and show ads by place id, and the SDK callbacks registered in init turn showing, clicking and
 * closing into cc.game.emit events that run on the GL thread. One instance, reached through sInst,
 * owns the native ad container view and the two flags that gate the reward event. init must run
 * first: until it sets sActivity, every static entry point returns at once, and only init assigns
 * the view that the native ad methods use.
 */
package com.lansaren.piano;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.EyuAdManager;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import unnamed.AdCacheConfig;
import unnamed.AdError;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.SdkConfig;

public class AdHelper {
    private static AdHelper sInst;
    private static AppActivity sActivity;
    private static final String TAG = "AdHelper";
    private static final String AD_ON_CLICKED = "AD_ON_CLICKED";
    private static final String AD_ON_SHOWED = "AD_ON_SHOWED";
    private static final String AD_ON_CLOSED = "AD_ON_CLOSED";
    private static final String REWARD_VIDEO_AD_ON_REWARD = "REWARD_VIDEO_AD_ON_REWARD";

    /**
     * Container for native ads. init finds it by id and hides it, showNativeAd makes it visible
     * and hideNativeAd sets it to GONE.
     */
    private ViewGroup nativeAdViewResult;
    /**
     * Cleared in onAdShowed and set by onAdReward. fireRewardEvent sends nothing until this flag
     * and isClosed are both true.
     */
    private boolean isRewarded;
    private boolean isClosed;
    /**
     * Builds a script call such as cc.game.emit('AD_ON_SHOWED', placeId, formatLabel), with each
     * argument inside single quotes. It then queues the call with runOnGLThreadWhenResume, so the
     * script engine runs it on its own thread rather than on the SDK callback's thread.
     */
    private void fireAdEvent(String event, String adPlaceId, AdFormat adFormat){
        if(sActivity == null){
            return;
        }
        sActivity.runOnGLThreadWhenResume(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "cc.game.emit('%s', '%s', '%s')", event, adPlaceId, adFormat.getLabel()));
            }
        });
    }

    /**
     * The reward event is sent when the second of the close and reward callbacks arrives, in
     * either order. For example, reward then close: onAdReward finds isClosed false and returns,
     * then onAdClosed finds both flags true and fires.
     */
    private void fireRewardEvent(String adPlaceId){
        if (!isClosed || !isRewarded) {
            return;
        }
        fireAdEvent(REWARD_VIDEO_AD_ON_REWARD, adPlaceId, AdFormat.REWARDED);
    }

    /**
     * Creates the instance on first call; the static methods and the SDK callbacks both reach its
     * fields through sInst.
     */
    public static AdHelper getInstance() {
        if (sInst == null) {
            sInst = new AdHelper();
        }
        return sInst;
    }
    public static void hideNativeAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        // Posted to the UI thread because the view's visibility is changed here.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyuAdManager.getInstance().hideNativeAd(sActivity, adPlaceId);
                sInst.nativeAdViewResult.setVisibility(View.GONE);
            }
        });
    }

    public static void loadInterstitialAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        Log.d(TAG, String.format("loadInterstitialAd adPlaceId=%s", adPlaceId));
        // The three load methods make the same loadAd call and differ only in their log text.
        EyuAdManager.getInstance().loadAd(adPlaceId);
    }

    public static void loadNativeAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        Log.d(TAG, String.format("loadNativeAd adPlaceId=%s", adPlaceId));
        EyuAdManager.getInstance().loadAd(adPlaceId);
    }

    public static void loadRewardAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        Log.d(TAG, String.format("loadRewardAd adPlaceId=%s", adPlaceId));
        EyuAdManager.getInstance().loadAd(adPlaceId);
    }

    public static void showInterstitialAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        Log.d(TAG, String.format("showInterstitialAd adPlaceId=%s", adPlaceId));
        // Interstitial and rewarded ads are shown through the same show call; only the place id
        // differs.
        EyuAdManager.getInstance().show(sActivity, adPlaceId);
    }

    public static void showNativeAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        Log.d(TAG, String.format("showNativeAd placeId=%s", adPlaceId));
        // Posted to the UI thread because it binds views and changes a view's visibility.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the container so that the SDK can place the native ad inside it before
                // the container is made visible.
                EyuAdManager.getInstance().show(sActivity, sInst.nativeAdViewResult, adPlaceId);
                sInst.nativeAdViewResult.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void showRewardAd(String adPlaceId) {
        if (sActivity == null) {
            return;
        }
        Log.d(TAG, String.format("showRewardAd adPlaceId=%s", adPlaceId));
        EyuAdManager.getInstance().show(sActivity, adPlaceId);
    }

    public void init(final AppActivity activity) {
        // Stored statically before anything else, because every static method and callback returns
        // early while sActivity is null.
        sActivity = activity;
        //Native Ad
        nativeAdViewResult = sActivity.findViewById(R.id.ad_view);
        nativeAdViewResult.setVisibility(View.GONE);

        SdkConfig sdkConfig = new SdkConfig();
        // Raw resources supply the ad placements, the native ad layout and an id map to the SDK
        // configuration.
        sdkConfig.setAdPlacesResource(sActivity, R.raw.ad_places);
        sdkConfig.setNativeAdViewResource(sActivity, R.raw.ad_view_result_native);
        sdkConfig.setAdmobIdMapResource(sActivity, R.raw.admob_id_map);

        // Callbacks with empty bodies ignore those events; the others log, update the reward flags
        // and emit script events.
        EyuAdManager.getInstance().config(activity, sdkConfig, new AdCacheConfig() {
            @Override
            public void onAdRevenuePained(AdInfo adInfo) {

            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                if (sActivity == null) {
                    return;
                }
                String adPlaceId = adInfo.getPlaceId();
                AdFormat adType = adInfo.getAdFormat();
                Log.d(TAG, String.format("onAdLoaded adPlaceId=%s, adType=%s", adPlaceId, adType));
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo, AdError error) {

            }

            @Override
            public void onAdShowed(AdInfo adInfo) {
                if (sActivity == null) {
                    return;
                }
                String adPlaceId = adInfo.getPlaceId();
                AdFormat adType = adInfo.getAdFormat();
                Log.d(TAG, String.format("onAdShowed adPlaceId=%s, adType=%s", adPlaceId, adType));
                // Resets both flags so that each new show starts a fresh close/reward pairing and
                // an earlier ad's state cannot trigger a reward.
                sInst.isClosed = false;
                sInst.isRewarded = false;
                sInst.fireAdEvent(AD_ON_SHOWED, adPlaceId, adType);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (sActivity == null) {
                    return;
                }
                String adPlaceId = adInfo.getPlaceId();
                AdFormat adType = adInfo.getAdFormat();
                Log.d(TAG, String.format("onAdClosed adPlaceId=%s, adType=%s", adPlaceId, adType));
                // The close event is queued before the reward check, so scripts receive
                // AD_ON_CLOSED ahead of any reward event that this close completes.
                sInst.fireAdEvent(AD_ON_CLOSED, adPlaceId, adType);

                sInst.isClosed = true;
                sInst.fireRewardEvent(adPlaceId);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (sActivity == null) {
                    return;
                }
                String adPlaceId = adInfo.getPlaceId();
                AdFormat adType = adInfo.getAdFormat();
                Log.d(TAG, String.format("onAdClicked adPlaceId=%s, adType=%s", adPlaceId, adType));
                sInst.fireAdEvent(AD_ON_CLICKED, adInfo.getPlaceId(), adType);
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo) {

            }

            @Override
            public void onAdReward(AdInfo adInfo) {
                if (sActivity == null) {
                    return;
                }
                String adPlaceId = adInfo.getPlaceId();
                AdFormat adType = adInfo.getAdFormat();
                Log.d(TAG, String.format("onAdReward adPlaceId=%s, adType=%s", adPlaceId, adType));
                // Marks the reward and tries to fire. If the ad is still open, the event waits for
                // onAdClosed.
                sInst.isRewarded = true;
                sInst.fireRewardEvent(adPlaceId);
            }

            @Override
            public void onDefaultNativeAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onImpression(AdInfo adInfo) {

            }
        });
    }
}
