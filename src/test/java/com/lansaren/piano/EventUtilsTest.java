/*
 * Checks that events and user profile calls reach the analytics client with the right fields.
 * lastRecord parses the newest ThinkingAnalyticsSDK log line as JSON, so each assertion reads the
 * record from the call just before it.
 */
package com.lansaren.piano;

import static org.junit.Assert.assertEquals;

import com.lansaren.opensdk.core.base.TAEventTracker;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {

    /** The last record the analytics client delivered. */
    private static JSONObject lastRecord() throws Exception {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ThinkingAnalyticsSDK");
        // Throws if nothing has been logged under that tag yet, as the index would be -1.
        return new JSONObject(items.get(items.size() - 1).msg);
    }

    @Test
    public void eventsReachTheAnalyticsClientWithSuperPropertiesAndTheProfile() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        TAEventTracker tracker = TAEventTracker.getInstance();
        // org.json accepts the unquoted keys and values here, giving channel "store" and level 1.
        tracker.setSuperProperties(new JSONObject("{channel:store,level:1}"));

        EventUtils.logEvent("level_up", "{\"level\":3}");
        JSONObject record = lastRecord();
        assertEquals("level_up", record.getString("#event_name"));
        // The event's level 3 overrides the super property's level 1, while channel comes from the
        // super properties.
        assertEquals("{\"channel\":\"store\",\"level\":3}", record.getJSONObject("properties").toString());

        EventUtils.logEvent("level_fail", "not json");
        // A properties string that is not JSON still logs the event, with only the super
        // properties.
        assertEquals("{\"channel\":\"store\",\"level\":1}", lastRecord().getJSONObject("properties").toString());

        tracker.login("player1");
        tracker.user_set(new JSONObject("{coins:5}"));
        tracker.user_add("coins", 2);
        tracker.user_setOnce(new JSONObject("{coins:0,name:ann}"));
        record = lastRecord();
        assertEquals("player1", record.getString("#account_id"));
        // Profile calls fold into one record: coins set to 5 plus 2 gives 7, and setOnce adds name
        // but leaves coins at 7.
        assertEquals("{\"coins\":7,\"name\":\"ann\"}", record.getJSONObject("properties").toString());
    }
}
