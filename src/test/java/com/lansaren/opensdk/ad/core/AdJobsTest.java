/*
 * Drives the app's ad jobs end to end under Robolectric, with the AdMob module and the shipped
 * config. Each test starts the app activity and waits for the SDK singleton's background init. It
 * then calls the app's helper or the ad manager and checks the events sent to the script bridge,
 * the views filled, or the internal indexes of a place's load strategy read by reflection. Idling
 * the main looper is what makes posted loads, retries and callbacks run.
 */
package com.lansaren.opensdk.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.piano.AdHelper;
import com.lansaren.piano.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import unnamed.AdAdapter;
import unnamed.AdConfigManager;
import unnamed.AdFormat;
import unnamed.AdInfo;
import unnamed.BaseAdAdapter;

/**
 * The app's ad jobs on the AdMob module, and the load strategies on the shipped config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final EyuAdManager mAds = EyuAdManager.getInstance();
    private AppActivity mActivity;

    @Before
    public void start() throws Exception {
        // Resets AdMob's request configuration, so the test-device check below sees what this
        // start sets rather than a leftover.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        awaitAds(() -> mActivity = Robolectric.buildActivity(AppActivity.class).setup().get());
        idle();
    }

    /** The SDK, a singleton, builds its groups on a thread of its own, then posts its first loads. */
    private static void awaitAds(Runnable start) throws Exception {
        Field init = AdController.class.getDeclaredField("mAdInit");
        init.setAccessible(true);
        // Same reset-then-poll as the controller tests: up to 500 waits of 10 ms for mAdInit to
        // turn true after start runs.
        init.setBoolean(AdController.getInstance(), false);
        start.run();
        for (int i = 0; i < 500 && !init.getBoolean(AdController.getInstance()); i++) {
            Thread.sleep(10);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad events the script got, e.g. "AD_ON_SHOWED reward rewarded". */
    private static List<String> script() {
        // Idles first so bridge calls still queued on the main looper reach the log. A message
        // such as cc.game.emit('AD_ON_SHOWED', 'reward', 'rewarded') loses the emit prefix,
        // quotes, commas and closing parenthesis, and reads AD_ON_SHOWED reward rewarded.
        idle();
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .filter(item -> item.msg.matches(".*'(AD_ON|REWARD).*"))
                .map(item -> item.msg.replaceAll("cc.game.emit\\(|[',)]", "")).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static <T extends LoadController<?>> T strategy(String placeId) throws Exception {
        Field map = AdController.class.getDeclaredField("mAdControllerMap");
        map.setAccessible(true);
        // The place's format picks the controller and the place picks its cache group; the
        // caller's type decides the unchecked cast.
        AdFormat format = AdConfigManager.getInstance().getAdFormat(placeId);
        return (T) ((Map<AdFormat, BaseAdController>) map.get(AdController.getInstance())).get(format)
                .getAdCacheGroup(placeId).getLoadController();
    }

    @Test
    public void admobStartsWithTheConfiguredTestDevices() {
        // start cleared the configuration, so the test-device id seen here was set by the app's
        // own init.
        assertEquals(List.of("test-device"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void interstitialShowsThenCloses() throws Exception {
        // Starting the ads again leaves nothing loaded. So the first show below finds no ad and
        // starts a load on the high tier's first adapter instead.
        awaitAds(() -> AdHelper.getInstance().init(mActivity)); // the ads start again: nothing loaded yet
        AdAdapter high = ((Flow2LoadController<?>) strategy("interstitial")).highLoadController.getAdapterList().get(0);
        AdHelper.showInterstitialAd("interstitial");
        assertTrue(high.isLoading()); // the show loads instead
        AdHelper.loadInterstitialAd("interstitial");
        idle();
        // With the load done, this show and the next each give one showed-and-closed pair; the
        // first show gave no event at all.
        AdHelper.showInterstitialAd("interstitial");
        idle();
        AdHelper.showInterstitialAd("interstitial");
        assertEquals(List.of("AD_ON_SHOWED interstitial interstitial", "AD_ON_CLOSED interstitial interstitial",
                "AD_ON_SHOWED interstitial interstitial", "AD_ON_CLOSED interstitial interstitial"), script());
    }

    @Test
    public void rewardedShowsClosesAndRewardsOnce() {
        AdHelper.loadRewardAd("reward");
        idle();
        AdHelper.showRewardAd("reward");
        // The reward event arrives after the close, not between show and close.
        assertEquals(List.of("AD_ON_SHOWED reward rewarded", "AD_ON_CLOSED reward rewarded",
                "REWARD_VIDEO_AD_ON_REWARD reward rewarded"), script());
    }

    @Test
    public void nativeIsBoundIntoTheAdViewShownClickedAndHidden() throws Exception {
        AdHelper.loadNativeAd("native");
        idle();
        // Called off the main thread, as the script would call it, so the show must post its view
        // work. Only the idle after it makes the binding visible.
        CompletableFuture.runAsync(() -> AdHelper.showNativeAd("native")).get(); // on the script's own thread
        idle();
        ViewGroup adView = mActivity.findViewById(R.id.ad_view);
        TextView title = adView.findViewById(R.id.native_ad_title);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", title.getText().toString());
        title.performClick();
        // Hiding takes effect at once: the asserts follow without idling.
        AdHelper.hideNativeAd("native");
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(List.of("AD_ON_SHOWED native native", "AD_ON_CLICKED native native"), script());
    }

    @Test
    public void bannerGoesIntoItsContainer() {
        FrameLayout container = new FrameLayout(mActivity);
        // Before any show, both failure checks report true for the place.
        assertTrue(mAds.isBannerLoadFailed(mActivity, "banner"));
        assertTrue(mAds.isBannerShowFailed(mActivity, "banner"));
        mAds.show(mActivity, container, "banner");
        idle();
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertFalse(mAds.isBannerLoadFailed(mActivity, "banner"));
        assertFalse(mAds.isBannerShowFailed(mActivity, "banner"));
    }

    /** The reward event waits for both halves of one show, in either order. */
    @Test
    public void rewardPairsTheRewardAndTheCloseOfOneShow() {
        AdInfo ad = new AdInfo("admob", "reward", AdFormat.REWARDED, 0, null);
        AdController sdk = AdController.getInstance();
        // There are four shows: rewarded then closed, closed then rewarded, rewarded with no
        // close, and closed with no reward. The expected result is SCR, SCR, then S alone, because
        // the third show's reward never pairs with a close before the fourth show begins. The last
        // is SC, since that show has no reward.
        sdk.onAdShowed(ad);
        sdk.onAdReward(ad);
        sdk.onAdClosed(ad);
        sdk.onAdShowed(ad);
        sdk.onAdClosed(ad);
        sdk.onAdReward(ad);
        sdk.onAdShowed(ad);
        sdk.onAdReward(ad);
        sdk.onAdShowed(ad);
        sdk.onAdClosed(ad);
        // S(howed), C(losed), R(eward)
        assertEquals("SCRSCRSSC", script().stream().map(line -> line.substring(line.indexOf("ON_") + 3, line.indexOf("ON_") + 4))
                .collect(Collectors.joining()));
    }

    /** Banner: slots 0 and 1 load at once; slot 1 has no ad unit id. */
    @Test
    public void defaultRetriesTheCurrentSlotAfter2sAndGoesRound() throws Exception {
        DefaultLoadController<?> banner = strategy("banner");
        // Keeps a copy of the slots so each can be failed by index below.
        List<BaseAdAdapter> slots = new ArrayList<>((List<BaseAdAdapter>) (List<?>) banner.getAdapterList());
        mAds.loadAd("banner");
        // loadAd starts slots 0 and 1 together, so the index is 1 and the counter 2.
        assertEquals(1, banner.mLoadingIndex);
        assertEquals(2, banner.mLoadCounter);
        idle();
        // At 1.9 s no retry has run; the further 0.1 s crosses the 2 s delay and the counter
        // reaches 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(2, banner.mLoadCounter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, banner.mLoadCounter);

        mAds.loadAd("banner");
        for (int i = 1; i < 4; i++) {
            // Code -13001 moves on at once, so failing slots 1 to 3 brings the index back round to
            // 0.
            slots.get(i).onLoadFailed(-13001, "next"); // the next slot at once
        }
        assertEquals(0, banner.mLoadingIndex);
        assertEquals(5, banner.mLoadCounter);
        slots.get(0).onLoadFailed(-13002, "stop"); // ends the pass
        assertEquals(-1, banner.mLoadingIndex);
    }

    /** Native's cache loads by itself: the reset code ends the pass and starts the next. */
    @Test
    public void defaultResetStartsTheNextPassWhenItsCacheAutoLoads() throws Exception {
        DefaultLoadController<?> nat = strategy("native");
        ((BaseAdAdapter) nat.getAdapterList().get(0)).onLoadFailed(-13002, "stop");
        assertEquals(1, nat.mLoadingIndex); // slots 0 and 1 load again
    }

    /** Ads loaded after an activity with several waiting containers is destroyed fill the live one's. */
    @Test
    public void waitingContainersOfTheLiveActivityTakeTheAdAfterAnotherIsDestroyed() {
        // Another activity gets two tagged containers for each place, besides the default ones on
        // the app activity.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(mActivity);
        FrameLayout nativeAd = new FrameLayout(mActivity);
        AdController.getInstance().show(mActivity, banner, "banner", "default");
        AdController.getInstance().show(mActivity, nativeAd, "facebook_native", "default");
        for (String tag : List.of("a", "b")) {
            AdController.getInstance().show(other, new FrameLayout(other), "banner", tag);
            AdController.getInstance().show(other, new FrameLayout(other), "facebook_native", tag);
        }
        // Destroying the other activity must leave the app activity's containers waiting, and fill
        // them once the loads post.
        mAds.onDestroy(other);
        idle();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("Advertiser", ((TextView) nativeAd.findViewById(R.id.native_ad_title)).getText().toString());
    }

    /** Reward: group 0 holds two keys without an ad unit id. */
    @Test
    public void flowStepsDownWhenAWholeGroupFailsAndUpAfterAPass() throws Exception {
        FlowLoadController<?> reward = strategy("reward");
        // Group 0 fails for want of ad unit ids, so the flow has stepped down to group 1 and holds
        // its ad, worth 20.
        assertEquals(1, reward.mGroupAdaptersIndex);
        assertEquals("reward_high_admob", mAds.getLoadedGroup("reward"));
        assertEquals(20, mAds.getLoadedGroupValue("reward"), 0);
        AdHelper.showRewardAd("reward");
        // One task runs the show through reward and close. The pass is over, so the flow steps
        // back up to group 0 and nothing is loaded.
        shadowOf(Looper.getMainLooper()).runOneTask(); // shown, rewarded and closed
        assertEquals(0, reward.mGroupAdaptersIndex);
        assertNull(mAds.getLoadedGroup("reward"));
        // Idling lets group 0 fail again and group 1 load anew.
        idle();
        assertEquals("reward_high_admob", mAds.getLoadedGroup("reward"));
    }

    @Test
    public void flow2LoadsThreeTiersAndServesTheHighFirst() throws Exception {
        Flow2LoadController<?> inter = strategy("interstitial");
        AdAdapter high = inter.highLoadController.getAdapterList().get(0);
        AdAdapter guaranteed = inter.guaranteedLoadController.getAdapterList().get(0);
        // The high tier is loaded with value 30, and that ad is what a show serves first.
        assertTrue(mAds.isHighGroupLoaded("interstitial"));
        assertEquals(30, mAds.getLoadedGroupValue("interstitial"), 0);
        AdHelper.showInterstitialAd("interstitial");
        shadowOf(Looper.getMainLooper()).runOneTask(); // shown and closed: the high tier loads again
        // The show used the high ad, so the value falls to the guaranteed tier's 15 while the high
        // tier reloads, ready again after the idle.
        assertFalse(high.isLoaded());
        assertTrue(guaranteed.isLoaded());
        assertFalse(mAds.isHighGroupLoaded("interstitial"));
        assertEquals(15, mAds.getLoadedGroupValue("interstitial"), 0);
        idle();
        assertTrue(mAds.isHighGroupLoaded("interstitial"));
    }
}
