/*
 * Stand-in for the ThinkingData analytics client's TDFirstEvent: an event kept only the first
 * time its name is tracked.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {
    final String mName;
    final JSONObject mProperties;

    public TDFirstEvent(String name, JSONObject properties) {
        mName = name;
        mProperties = properties;
    }
}
