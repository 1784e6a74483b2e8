/*
 * Checks that reportJsError drops a repeat of the last error within a minute, by counting
 * DebugUtils log lines that start with reportJsError.
 */
package com.lansaren.piano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DebugUtilsTest {

    private static long reports() {
        return ShadowLog.getLogsForTag("DebugUtils").stream()
                .filter(item -> item.msg.startsWith("reportJsError")).count();
    }

    @Test
    public void sameErrorWithinAMinuteIsDropped() throws Exception {
        DebugUtils.reportJsError("main.js:1", "boom", "stack");
        DebugUtils.reportJsError("main.js:1", "boom", "stack");
        assertEquals(1, reports());

        DebugUtils.reportJsError("main.js:2", "other", "stack");
        assertEquals(2, reports());

        DebugUtils.reportJsError("main.js:2", "other", "stack");
        Field lastErrorTime = DebugUtils.class.getDeclaredField("lastErrorTime");
        lastErrorTime.setAccessible(true);
        // Moves the private lastErrorTime 61 seconds back by reflection, just past the one-minute
        // window, so the next repeat is logged again.
        lastErrorTime.setLong(null, System.currentTimeMillis() - 61 * 1000);
        DebugUtils.reportJsError("main.js:2", "other", "stack");
        assertEquals(3, reports());
    }
}
