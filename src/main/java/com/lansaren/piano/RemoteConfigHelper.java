/*
 * Static pass-through to the SDK's remote config helper, looked up by key. DEFAULT_NATIVE_AD_URL
 * holds a key name, not a URL.
 */
package com.lansaren.piano;

import com.lansaren.opensdk.core.EyuRemoteConfigHelper;

public class RemoteConfigHelper {
    public static String DEFAULT_NATIVE_AD_URL = "android_default_native_ad_url";
    public static boolean getBoolean(String key){
        return EyuRemoteConfigHelper.getBoolean(key);
    }
    public static float getFloat(String key){
        return EyuRemoteConfigHelper.getFloat(key);
    }
    public static int getInt(String key){
        return EyuRemoteConfigHelper.getInt(key);
    }
    public static String getString(String key){
        return EyuRemoteConfigHelper.getString(key);
    }
}
