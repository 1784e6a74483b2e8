package com.lansaren.opensdk.common.event;

import android.util.Log;

import com.lansaren.opensdk.core.base.ThinkingDataTracker;

import org.json.JSONObject;

import unnamed.EventTracker;

/**
 * Hands the app's and the SDK's events to the analytics tracker.
 */
public class EventHelper {
    private static final String TAG = "EventHelper";
    private static final EventHelper sInstance = new EventHelper();
    private final EventTracker mTracker = new ThinkingDataTracker();

    public static EventHelper getInstance() {
        return sInstance;
    }

    public void logEvent(String name) {
        mTracker.track(name);
    }

    /**
     * Parameters that are no JSON object are dropped and the event goes on without them.
     */
    public void logEventWithJsonParams(String name, String json) {
        JSONObject properties;
        try {
            properties = new JSONObject(json);
        } catch (Exception e) {
            Log.w(TAG, "logEvent " + name + " drops params " + json);
            properties = new JSONObject();
        }
        mTracker.track(name, properties);
    }
}
