/*
 * Drives Audience Network places through full show cycles and checks what reaches the game script.
 * For native ads it also checks which views get built and which take clicks. Each case calls start
 * to get a fresh activity, then loads and shows through AdHelper or EyuAdManager. Results are read
 * from two sources: the log lines the script bridge writes, filtered per place id by events, and
 * the activity's view tree. Idling the main looper between steps lets posted callbacks run before
 * anything is asserted.
 */
package com.lansaren.opensdk.ad.mediation.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.lansaren.opensdk.ad.EyuAdManager;
import com.lansaren.opensdk.ad.core.AdController;
import com.lansaren.piano.AdHelper;
import com.lansaren.piano.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The Audience Network module on the shipped config's places whose keys are on facebook. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {

    /** Starts the app and waits for this start's ad controllers (statics outlive a test). */
    private static AppActivity start() throws Exception {
        // The flag is private, so it is cleared by reflection; the poll below then stops only once
        // this activity's startup sets it true again.
        Field init = AdController.class.getDeclaredField("mAdInit");
        init.setAccessible(true);
        init.setBoolean(AdController.getInstance(), false);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Polls at most 500 times at 10 ms, about five seconds. On timeout it falls through
        // without failing, and the later assertions report it.
        for (int i = 0; i < 500 && !init.getBoolean(AdController.getInstance()); i++) {
            Thread.sleep(10);
        }
        // Runs main-thread work queued during init, such as cache loads started at startup, before
        // the caller acts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The events the script got so far for a place. */
    private static List<String> events(String placeId) {
        // Idling first flushes emits posted to the main thread, so the list includes events from
        // the call just made.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps bridge lines that quote the place id and cuts each down to its event name:
        // cc.game.emit('AD_ON_SHOWED', 'facebook_native', ...) becomes AD_ON_SHOWED. The list
        // keeps log order, so cases can assert sequence.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .filter(item -> item.msg.contains("'" + placeId + "'"))
                .map(item -> item.msg.replaceAll("cc\\.game\\.emit\\('(\\w+)'.*", "$1")).collect(Collectors.toList());
    }

    /**
     * Counts only direct children that are MediaView; deeper ones are not counted.
     */
    private static int mediaViews(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            count += group.getChildAt(i) instanceof MediaView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void interstitialJob() throws Exception {
        start();
        AdHelper.loadInterstitialAd("facebook_interstitial");
        // Lets the load callback mark the place loaded before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EyuAdManager.getInstance().isAdLoaded("facebook_interstitial"));
        AdHelper.showInterstitialAd("facebook_interstitial");
        // No idle is needed after the show because events idles first.
        assertEquals(List.of("AD_ON_SHOWED", "AD_ON_CLOSED"), events("facebook_interstitial"));
        // Once closed, the place reports not loaded, so a show uses up the loaded ad.
        assertFalse(EyuAdManager.getInstance().isAdLoaded("facebook_interstitial"));
    }

    @Test
    public void rewardedJob() throws Exception {
        start();
        AdHelper.loadRewardAd("facebook_reward");
        shadowOf(Looper.getMainLooper()).idle();
        AdHelper.showRewardAd("facebook_reward");
        // For rewarded places the reward event is expected after the close, not before it.
        assertEquals(List.of("AD_ON_SHOWED", "AD_ON_CLOSED", "REWARD_VIDEO_AD_ON_REWARD"), events("facebook_reward"));
    }

    @Test
    public void rewardedInterstitialJob() throws Exception {
        AppActivity activity = start();
        assertTrue(EyuAdManager.getInstance().isAdLoaded("inter_reward")); // its cache loads at start
        // Shown through EyuAdManager with the activity rather than through AdHelper, and still
        // expects the same three events as a rewarded place.
        EyuAdManager.getInstance().show(activity, "inter_reward");
        assertEquals(List.of("AD_ON_SHOWED", "AD_ON_CLOSED", "REWARD_VIDEO_AD_ON_REWARD"), events("inter_reward"));
    }

    @Test
    public void nativeJob() throws Exception {
        AppActivity activity = start();
        AdHelper.loadNativeAd("facebook_native");
        shadowOf(Looper.getMainLooper()).idle();
        AdHelper.showNativeAd("facebook_native");
        assertEquals(List.of("AD_ON_SHOWED"), events("facebook_native"));

        // Looks up the template's slots in the activity layout to check what binding put in each.
        ViewGroup media = activity.findViewById(R.id.native_ad_media_layout);
        View icon = activity.findViewById(R.id.native_ad_icon);
        TextView cta = activity.findViewById(R.id.native_ad_call_btn);
        ViewGroup options = activity.findViewById(R.id.native_ad_choices_framelayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertTrue(media.getChildAt(0) instanceof MediaView);
        // Exactly one MediaView must sit beside the icon view in its parent.
        assertEquals(1, mediaViews((ViewGroup) icon.getParent()));
        assertEquals("Install", cta.getText().toString());
        assertEquals("Advertiser", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) activity.findViewById(R.id.native_ad_desc)).getText().toString());
        // The options view is one level down, inside a NativeAdLayout placed in the choices frame.
        assertTrue(((NativeAdLayout) options.getChildAt(0)).getChildAt(0) instanceof AdOptionsView);

        // The shipped config sets "facebook_ad_click_control": only the call to action takes clicks.
        assertFalse(media.performClick());
        // performClick returns true only when a click listener is set, so this pair shows the
        // media slot has none and the call to action has one.
        assertTrue(cta.performClick());
        assertEquals(List.of("AD_ON_SHOWED", "AD_ON_CLICKED"), events("facebook_native"));
    }

    @Test
    public void bannerJob() throws Exception {
        AppActivity activity = start();
        // The banner needs an attached parent, so a container is added to the content view first.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        EyuAdManager.getInstance().show(activity, container, "facebook_banner");
        assertEquals(List.of("AD_ON_SHOWED"), events("facebook_banner"));
        // The banner's first child takes the click, which reaches the script as AD_ON_CLICKED.
        assertTrue(container.getChildAt(0).performClick());
        assertEquals(List.of("AD_ON_SHOWED", "AD_ON_CLICKED"), events("facebook_banner"));
    }

    @Test
    public void initializerAddsTheTestDeviceOfThePlatformParameters() throws Exception {
        start();
        // sTestDevices is a private static list, read by reflection with a null target; after
        // start it must hold the id from the facebook platform parameters.
        Field devices = AdSettings.class.getDeclaredField("sTestDevices");
        devices.setAccessible(true);
        assertTrue(((List<?>) devices.get(null)).contains("test-facebook-device"));
    }

    @Test
    public void emptyPlacementIdFailsTheLoad() throws Exception {
        start();
        // A place whose facebook placement id is empty; the load must end with nothing loaded.
        AdHelper.loadInterstitialAd("facebook_unset");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EyuAdManager.getInstance().isAdLoaded("facebook_unset"));
        // The failure appears in the interstitial cache group's log for the cache
        // inter_facebook_unset, on a line ending in No Fill.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAdCacheGroup").stream()
                .anyMatch(item -> item.msg.contains("inter_facebook_unset") && item.msg.endsWith("No Fill")));
    }

    @Test
    public void withoutClickControlMediaIconAdvertiserAndSocialContextTakeClicks() throws Exception {
        AppActivity activity = start();
        // The flag is changed in the live parameters bundle before the load, so this binding reads
        // it as off.
        AdController.getInstance().getPlatformParameters("facebook").getParameters().putBoolean("facebook_ad_click_control", false);
        AdHelper.loadNativeAd("facebook_native");
        shadowOf(Looper.getMainLooper()).idle();
        AdHelper.showNativeAd("facebook_native");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup iconParent = (ViewGroup) activity.findViewById(R.id.native_ad_icon).getParent();
        assertTrue(activity.findViewById(R.id.native_ad_media_layout).performClick());
        // The click goes to the last child of the icon's parent, not to the icon view.
        assertTrue(iconParent.getChildAt(iconParent.getChildCount() - 1).performClick());
        assertTrue(activity.findViewById(R.id.native_ad_title).performClick());
        assertTrue(activity.findViewById(R.id.native_ad_desc).performClick());
        // Every performClick that returned true must also reach the script, so a listener that
        // took a click without emitting would leave the count short.
        assertEquals(5, events("facebook_native").size()); // shown, 4 clicks
    }

    @Test
    public void nativeShownBeforeItsLoadBindsOnceLoadedAndARebindLeavesOneSetOfMediaViews() throws Exception {
        AppActivity activity = start();
        // No load is asked for first, yet AD_ON_SHOWED is expected straight away.
        AdHelper.showNativeAd("facebook_native");
        assertEquals(List.of("AD_ON_SHOWED"), events("facebook_native"));
        AdHelper.hideNativeAd("facebook_native"); // also loads the next ad
        // Lets the load started by the hide finish before the second show.
        shadowOf(Looper.getMainLooper()).idle();
        AdHelper.showNativeAd("facebook_native");
        assertEquals(List.of("AD_ON_SHOWED", "AD_ON_SHOWED"), events("facebook_native"));

        ViewGroup media = activity.findViewById(R.id.native_ad_media_layout);
        // After a second binding into the same slots, the media slot holds one child and the
        // icon's parent one MediaView, so rebinding must replace views rather than add to them.
        assertEquals(1, media.getChildCount());
        assertEquals(1, mediaViews((ViewGroup) activity.findViewById(R.id.native_ad_icon).getParent()));
        assertTrue(activity.findViewById(R.id.native_ad_call_btn).performClick());
        // Three events: two shows and one click from the call to action.
        assertEquals(3, events("facebook_native").size());
    }
}
