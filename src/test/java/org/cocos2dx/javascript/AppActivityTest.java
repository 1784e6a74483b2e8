/*
 * Checks that AppActivity, once created, started and resumed under Robolectric, holds a view under
 * R.id.ad_view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;

import com.lansaren.piano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsWithTheViewsTheBridgesLookUp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.ad_view));
    }
}
