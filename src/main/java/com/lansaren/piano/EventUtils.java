/*
 * Sends log lines to Logcat and passes a named event with its JSON parameter string unchanged to
 * the SDK's event helper.
 */
package com.lansaren.piano;

import android.util.Log;

import com.lansaren.opensdk.common.event.EventHelper;

public class EventUtils {
    private static String TAG = "EventUtils";

    public static void log(String tag, String msg){
        try{
            Log.d(tag, msg);
        }catch (Exception e){
            Log.e(TAG, "log error");
        }
    }
    public static void logEvent(String name, String json){
        EventHelper.getInstance().logEventWithJsonParams(name, json);
    }

}
