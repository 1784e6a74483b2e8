/*
 * Robolectric tests for the ad controller singleton. Setup boots the app activity and waits for
 * the controller's background init. It then reads the private per-format controller map by
 * reflection to check which cache group and load strategy each shipped place got. Other cases
 * cover state before init, building groups from inline config, and which ad events get reported.
 */
package com.lansaren.opensdk.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdAdapter;
import unnamed.AdConfigManager;
import unnamed.AdFormat;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /** Starts the app and waits for the SDK's controllers, which init builds on a thread of its own. */
    @SuppressWarnings("unchecked")
    private static Map<AdFormat, BaseAdController> start() throws Exception {
        // Clearing mAdInit first makes the wait below see this start's init rather than one left
        // over from an earlier test on the same singleton.
        Field init = AdController.class.getDeclaredField("mAdInit");
        init.setAccessible(true);
        init.setBoolean(AdController.getInstance(), false);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Polls at most 500 times at 10 ms, about 5 s, and carries on even if init never finishes.
        for (int i = 0; i < 500 && !init.getBoolean(AdController.getInstance()); i++) {
            Thread.sleep(10);
        }
        // Runs the work init posted to the main looper, so the map is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Field map = AdController.class.getDeclaredField("mAdControllerMap");
        map.setAccessible(true);
        return (Map<AdFormat, BaseAdController>) map.get(AdController.getInstance());
    }

    @Test
    public void configBuildsAGroupPerPlaceWithTheLoadControllerItsGroupsCallFor() throws Exception {
        Map<AdFormat, BaseAdController> controllers = start();

        assertEquals(Flow2LoadController.class, strategy(controllers.get(AdFormat.INTERSTITIAL), "interstitial"));
        assertEquals(FlowLoadController.class, strategy(controllers.get(AdFormat.REWARDED), "reward"));
        assertEquals(DefaultLoadController.class, strategy(controllers.get(AdFormat.NATIVE), "native"));
        assertEquals(DefaultLoadController.class, strategy(controllers.get(AdFormat.BANNER), "banner"));
        assertEquals(DefaultLoadController.class, strategy(controllers.get(AdFormat.REWARDED_INTERSTITIAL), "inter_reward"));
        // The reward place also gets its own cache group type, not just its own load strategy.
        assertTrue(controllers.get(AdFormat.REWARDED).getAdCacheGroup("reward") instanceof RewardAdCacheGroup);
    }

    @Test
    public void initKeepsTheSplashControllerThatPreInitRegistered() throws Exception {
        AdController.getInstance().preInit(RuntimeEnvironment.getApplication(), new HashMap<>());
        // preInit runs before start; the splash controller it registered must survive init's own
        // building of the map.
        assertTrue(start().get(AdFormat.SPLASH) instanceof SplashAdController);
    }

    /** After preInit alone no other format is registered: place queries answer nothing. */
    @Test
    public void placeQueriesBeforeInitRegistersTheirFormatAnswerNothing() throws Exception {
        start(); // the shipped config
        // A fresh instance built through the private constructor has seen only preInit, unlike the
        // shared singleton started above.
        Constructor<AdController> constructor = AdController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AdController early = constructor.newInstance();
        early.preInit(RuntimeEnvironment.getApplication(), new HashMap<>());
        assertEquals(0, early.getLoadedGroupValue("reward"), 0);
        assertNull(early.getLoadedGroup("reward"));
        // switchGroup returns nothing; the check is only that it does not throw when no controller
        // exists for the format.
        early.switchGroup("reward", "reward_high_admob");
        assertNull(early.getBannerAdapter("banner"));
        assertNull(early.getNativeAdapter(null, "native"));
    }

    @Test
    public void aCachedGroupIdWithoutConfigIsSkippedAndTheOthersBuilt() {
        // Cache c1 names groups g1 and gx, but only g1 is configured. So one adapter list is
        // built, and the value list holds g1's 2.0 alone.
        AdConfigManager.getInstance().loadConfigs("[{id:k1,network:admob,key:unit1}]",
                "[{id:c1,type:banner,child:[g1,gx]}]", "[]", "[{id:g1,keys:[k1],value:2}]");
        Pair<List<List<AdAdapter>>, List<Double>> groups = new AdapterCreateManager<>(RuntimeEnvironment.getApplication(),
                Collections.emptySet(), null).initAdapterList("c1", AdFormat.BANNER);
        assertEquals(1, groups.first.size());
        assertEquals(List.of(2.0), groups.second);
    }

    private static Class<?> strategy(BaseAdController controller, String placeId) {
        // Goes through the place's cache group to its load controller and returns only that
        // controller's class.
        return controller.getAdCacheGroup(placeId).getLoadController().getClass();
    }

    @Test
    public void onlyRewardShowAndLoadSuccessAreReportedUnlessAllAre() {
        AdEventReporter reporter = new AdEventReporter("inter_cache");
        // The report-all flag lives on the shared singleton, so it is set explicitly here and put
        // back to false at the end for the other tests.
        AdController.getInstance().setReportAllEvent(false);
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_SHOW));
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_REWARDED));
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_LOAD_SUCCESS));
        // With the flag off, show, rewarded and load-success events are reported but loading is
        // not. Null is never reported, even with the flag on.
        assertFalse(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_LOADING));
        assertFalse(reporter.isReportEvent(null));
        AdController.getInstance().setReportAllEvent(true);
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_CLICKED));
        assertFalse(reporter.isReportEvent(null));
        AdController.getInstance().setReportAllEvent(false);
    }
}
