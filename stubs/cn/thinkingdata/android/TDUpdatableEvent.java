/*
 * Stand-in for the ThinkingData analytics client's TDUpdatableEvent: an event whose later
 * tracks under the same id update the properties it holds.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDUpdatableEvent {
    final String mName;
    final JSONObject mProperties;
    final String mEventId;

    public TDUpdatableEvent(String name, JSONObject properties, String eventId) {
        mName = name;
        mProperties = properties;
        mEventId = eventId;
    }
}
