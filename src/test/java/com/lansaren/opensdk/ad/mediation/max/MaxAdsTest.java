/*
 * Exercises the max mediation adapters, both through the app and on their own. start installs an
 * EyuAdManager subclass whose config wraps the given AdCacheConfig in a dynamic proxy. The proxy
 * records each callback's name and place id in mEvents and then forwards the call. start then
 * builds the activity and polls until the rewarded place is loaded. Cases compare bridge lines
 * with expected emit strings, count recorded callbacks across pause and resume, and drive adapters
 * directly to check callback order.
 */
package com.lansaren.opensdk.ad.mediation.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.ad.base.adapter.InterstitialAdAdapter;
import com.lansaren.opensdk.ad.core.AdController;
import com.lansaren.piano.AdHelper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.AdAdapterConfig;
import unnamed.AdCacheConfig;
import unnamed.AdError;
import unnamed.AdInfo;
import unnamed.InternalAdListener;
import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    /**
     * Synchronized so that adds from callback threads and reads from the test thread do not race.
     */
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() {
        // The static instance is replaced per case; nulling it keeps one case's recording subclass
        // out of the next.
        EyuAdManager.instance = null;
    }

    /** Starts the app with the app's ad listener watched, and waits for the SDK and its auto loads. */
    private ActivityController<AppActivity> start() throws Exception {
        EyuAdManager.instance = new EyuAdManager() {
            @Override
            public void config(Activity activity, SdkConfig config, AdCacheConfig listener) {
                // Every AdCacheConfig method that reaches this handler must take an AdInfo as its
                // first argument, because args[0] is cast to it.
                super.config(activity, config, (AdCacheConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{AdCacheConfig.class}, (proxy, method, args) -> {
                            mEvents.add(method.getName() + " " + ((AdInfo) args[0]).getPlaceId());
                            // Forwards the same arguments to the original listener, so the app
                            // behaves as it would without the proxy.
                            return method.invoke(listener, args);
                        }));
            }
        };
        Field init = AdController.class.getDeclaredField("mAdInit");
        init.setAccessible(true);
        // Cleared so that startup runs ad init again for this activity.
        init.setBoolean(AdController.getInstance(), false);
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        // Waits until max_reward is loaded, for at most 500 polls of 10 ms. Each round idles the
        // main looper so SDK callbacks posted there can run.
        for (int i = 0; i < 500 && !EyuAdManager.getInstance().isAdLoaded("max_reward"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return app;
    }

    private static List<String> scriptLines() {
        // Full emit lines for any place containing max_, in log order.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(item -> item.msg).filter(msg -> msg.contains("max_")).collect(Collectors.toList());
    }

    /**
     * Builds the exact line the bridge logs: emit("AD_ON_CLOSED", "max_reward", "rewarded") gives
     * cc.game.emit('AD_ON_CLOSED', 'max_reward', 'rewarded').
     */
    private static String emit(String event, String place, String format) {
        return "cc.game.emit('" + event + "', '" + place + "', '" + format + "')";
    }

    @Test
    public void interstitialAndRewardedReachTheScriptAndPayRevenue() throws Exception {
        start();
        // The SDK's init callback must have logged before any show.
        assertTrue(ShadowLog.getLogsForTag("AdLogger").stream().anyMatch(item -> item.msg.startsWith("max onSdkInitialized")));
        AdHelper.showInterstitialAd("max_interstitial");
        shadowOf(Looper.getMainLooper()).idle();
        AdHelper.showRewardAd("max_reward");
        shadowOf(Looper.getMainLooper()).idle();
        // The closed rewarded ad has loaded again.
        AdHelper.showRewardAd("max_reward");
        shadowOf(Looper.getMainLooper()).idle();

        // The rewarded sequence is expected twice, once per show, after the interstitial's show
        // and close.
        List<String> reward = Arrays.asList(emit("AD_ON_SHOWED", "max_reward", "rewarded"),
                emit("AD_ON_CLOSED", "max_reward", "rewarded"), emit("REWARD_VIDEO_AD_ON_REWARD", "max_reward", "rewarded"));
        List<String> expected = new ArrayList<>(Arrays.asList(emit("AD_ON_SHOWED", "max_interstitial", "interstitial"),
                emit("AD_ON_CLOSED", "max_interstitial", "interstitial")));
        expected.addAll(reward);
        expected.addAll(reward);
        assertEquals(expected, scriptLines());
        // Revenue is checked in the proxy's record, not in the script lines.
        assertTrue(mEvents.contains("onAdRevenuePained max_interstitial"));
        assertTrue(mEvents.contains("onAdRevenuePained max_reward"));
    }

    @Test
    public void bannerShowsPaysRevenueAndRefreshesOnlyWhileResumed() throws Exception {
        ActivityController<AppActivity> app = start();
        FrameLayout container = new FrameLayout(app.get());
        app.get().addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EyuAdManager.getInstance().show(app.get(), container, "max_banner");
        shadowOf(Looper.getMainLooper()).idle();
        // One child: the banner view the show added.
        assertEquals(1, container.getChildCount());
        assertTrue(mEvents.contains("onAdRevenuePained max_banner"));
        assertEquals(1, Collections.frequency(mEvents, "onAdShowed max_banner"));

        // While paused, 20 seconds of looper time pass with no second onAdShowed, so refresh is
        // held.
        app.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, Collections.frequency(mEvents, "onAdShowed max_banner"));
        app.resume();
        // After resume, 16 seconds of looper time must bring exactly one more onAdShowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(2, Collections.frequency(mEvents, "onAdShowed max_banner"));
    }

    @Test
    public void closedAdsAreReleasedBeforeTheCloseIsHandledAndAnEmptyUnitFailsTheLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // Adapters are built directly with the application context and hand-made configs; the
        // third has an empty unit id.
        EyuInterstitialAdAdapter inter = new EyuInterstitialAdAdapter(context, new AdAdapterConfig("i", "max", "unit-i", null));
        EyuRewardAdAdapter reward = new EyuRewardAdAdapter(context, new AdAdapterConfig("r", "max", "unit-r", null));
        EyuInterstitialAdAdapter empty = new EyuInterstitialAdAdapter(context, new AdAdapterConfig("e", "max", "", null));
        List<String> calls = new ArrayList<>();
        // Records only onAdClosed and onAdFailedLoad. For a close it stores the adapter's ad field
        // as it is at callback time.
        InternalAdListener listener = (InternalAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InternalAdListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAdClosed")) {
                        // args[0] == inter picks which adapter's field to read: inter's
                        // interstitialAd, otherwise reward's rewardedAd.
                        calls.add("closed " + (args[0] == inter ? inter.interstitialAd : reward.rewardedAd));
                    } else if (method.getName().equals("onAdFailedLoad")) {
                        calls.add("failed " + ((AdError) args[1]).getCode());
                    }
                    return null;
                });
        for (InterstitialAdAdapter adapter : Arrays.asList(inter, reward, empty)) {
            adapter.setInternalAdListener(listener);
            adapter.load();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The empty-unit adapter must be neither loaded nor loading after the idle.
        assertFalse(empty.isLoaded() || empty.isLoading());
        // tryShow is given a null activity and must still return true for both.
        assertTrue(inter.tryShow(null) && reward.tryShow(null));
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: the empty unit's failure with code -5001, then a close from each shown
        // adapter with its ad field already null. So the ad is released before the listener hears
        // of the close.
        assertEquals(Arrays.asList("failed -5001", "closed null", "closed null"), calls);
    }
}
