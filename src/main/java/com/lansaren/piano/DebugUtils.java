/*
 * Logging helpers for script errors: reportJsError logs an error unless the same combined
 * location, message and stack text was logged less than a minute earlier.
 */
package com.lansaren.piano;

import android.util.Log;

public class DebugUtils {
    private static long lastErrorTime = -1;
    private static String lastError;
    private static String TAG = "EventUtils";

    public static void log(String tag, String msg){
        try{
            Log.d(tag, msg);
        }catch (Exception e){
            Log.e(TAG, "log error", e);
        }
    }

    public static void reportJsError(String location, String message, String stack){
        long currentTime = System.currentTimeMillis();
        String error = location + message + stack;
        // For example, an error first seen at time t is skipped at t+30s. At t+61s it is logged
        // again and the one-minute window restarts. On the first call, the null lastError lets the
        // error through.
        if (lastError != null && lastError.equals(error) && currentTime < lastErrorTime + 60 * 1000) {
            Log.d("DebugUtils", "report the same JsError...");
            return;
        }

        lastError = error;
        lastErrorTime = currentTime;
        Log.d("DebugUtils", "reportJsError location = " + location + " message = " + message);
        // The exception is created but not reported anywhere.
        new RuntimeException("JS Error:" + message);
    }

}
