package com.lansaren.opensdk.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.AdFormat;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Test
    public void configBuildsAGroupPerPlaceWithTheLoadControllerItsGroupsCallFor() throws Exception {
        Field init = AdController.class.getDeclaredField("mAdInit");
        init.setAccessible(true);
        init.setBoolean(AdController.getInstance(), false);
        Robolectric.buildActivity(AppActivity.class).setup();
        for (int i = 0; i < 500 && !init.getBoolean(AdController.getInstance()); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Field map = AdController.class.getDeclaredField("mAdControllerMap");
        map.setAccessible(true);
        Map<AdFormat, BaseAdController> controllers = (Map<AdFormat, BaseAdController>) map.get(AdController.getInstance());

        assertEquals(Flow2LoadController.class, strategy(controllers.get(AdFormat.INTERSTITIAL), "interstitial"));
        assertEquals(FlowLoadController.class, strategy(controllers.get(AdFormat.REWARDED), "reward"));
        assertEquals(DefaultLoadController.class, strategy(controllers.get(AdFormat.NATIVE), "native"));
        assertEquals(DefaultLoadController.class, strategy(controllers.get(AdFormat.BANNER), "banner"));
        assertEquals(DefaultLoadController.class, strategy(controllers.get(AdFormat.REWARDED_INTERSTITIAL), "inter_reward"));
        assertTrue(controllers.get(AdFormat.REWARDED).getAdCacheGroup("reward") instanceof RewardAdCacheGroup);
    }

    private static Class<?> strategy(BaseAdController controller, String placeId) {
        return controller.getAdCacheGroup(placeId).getLoadController().getClass();
    }

    @Test
    public void onlyRewardShowAndLoadSuccessAreReportedUnlessAllAre() {
        AdEventReporter reporter = new AdEventReporter("inter_cache");
        AdController.getInstance().setReportAllEvent(false);
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_SHOW));
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_REWARDED));
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_LOAD_SUCCESS));
        assertFalse(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_LOADING));
        assertFalse(reporter.isReportEvent(null));
        AdController.getInstance().setReportAllEvent(true);
        assertTrue(reporter.isReportEvent("inter_cache" + AdapterConstant.EVENT_CLICKED));
        assertFalse(reporter.isReportEvent(null));
        AdController.getInstance().setReportAllEvent(false);
    }
}
