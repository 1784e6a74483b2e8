/*
 * Checks that activity lifecycle callbacks and app visibility changes reach EyuAdManager in order.
 * A subclass that records each call is installed as the static instance before the activity is
 * built. tearDown nulls it so later cases make their own.
 */
package com.lansaren.opensdk.core.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lansaren.opensdk.ad.EyuAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCompatBaseTest {

    @After
    public void tearDown() {
        EyuAdManager.instance = null;
    }

    @Test
    public void activityLifecycleAndAppVisibilityReachTheAdManager() {
        List<String> calls = new ArrayList<>();
        EyuAdManager.instance = new EyuAdManager() {
            @Override
            public void onResume(Activity activity) {
                calls.add("resume");
            }

            @Override
            public void onPause(Activity activity) {
                calls.add("pause");
            }

            @Override
            public void onStop(Activity activity) {
                calls.add("stop");
            }

            @Override
            public void onDestroy(Activity activity) {
                calls.add("destroy");
            }

            @Override
            public void onAppVisibleChange(boolean visible) {
                calls.add("visible " + visible);
            }
        };
        // setup takes the activity through create, start and resume, which gives the first
        // recorded resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Expected pattern: visible false comes after each pause and before its stop, and visible
        // true comes before the resume that follows the restart.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("resume", "pause", "visible false", "stop", "visible true", "resume",
                "pause", "visible false", "stop", "destroy"), calls);
    }
}
