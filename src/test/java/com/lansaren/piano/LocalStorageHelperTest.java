/*
 * Checks that values from LocalStorageHelper's typed setters survive recreating the activity. It
 * also checks that each getter returns the caller's default for a key never set.
 */
package com.lansaren.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageHelperTest {

    @Test
    public void valuesLastAcrossARecreatedActivity() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        LocalStorageHelper.setStringForKey("name", "player");
        LocalStorageHelper.setIntegerForKey("level", 7);
        LocalStorageHelper.setLongForKey("time", 1234567890123L);
        LocalStorageHelper.setBoolForKey("sound", true);
        // recreate destroys and rebuilds the activity, so the reads below must come from stored
        // values.
        controller.recreate();

        assertEquals("player", LocalStorageHelper.getStringForKey("name", ""));
        assertEquals(7, LocalStorageHelper.getIntegerForKey("level", 0));
        assertEquals(Long.valueOf(1234567890123L), LocalStorageHelper.getLongForKey("time", 0L));
        assertTrue(LocalStorageHelper.getBoolForKey("sound", false));
    }

    @Test
    public void absentKeyGivesTheDefault() {
        assertEquals("none", LocalStorageHelper.getStringForKey("missing", "none"));
        assertEquals(3, LocalStorageHelper.getIntegerForKey("missing", 3));
        assertFalse(LocalStorageHelper.getBoolForKey("missing", false));
    }
}
