/*
 * Typed getters and setters over Cocos2dx local storage, which holds strings only. Numbers are
 * stored as decimal text and booleans as "1" or "0". Each getter returns its default only when the
 * key is absent. The key constants are shared by PushHelper, which writes them, and the job
 * service, which reads them back.
 */
package com.lansaren.piano;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class LocalStorageHelper {
    // 推送相关
    public static final String USER_DATA_PUSH_MSG_STRING = "USER_DATA_PUSH_MSG_STRING";
    public static final String USER_DATA_FREE_SONG_LIST = "USER_DATA_FREE_SONG_LIST";
    public static final String USER_DATA_FREE_SONG_PUSH_ID = "USER_DATA_FREE_SONG_PUSH_ID";
    public static final String USER_DATA_FREE_SONG_REFRESH_TIME = "USER_DATA_FREE_SONG_REFRESH_TIME";
    public static final String USER_DATA_POWER_RECOVER_CD = "USER_DATA_POWER_RECOVER_CD";

    public static String getStringForKey(String key, String defaultValue) {
        String res = Cocos2dxLocalStorage.getItem(key);
        if (res != null) {
            return res;
        }
        return defaultValue;
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        String res = Cocos2dxLocalStorage.getItem(key);
        if (res != null) {
            // Stored text that is not a valid int throws NumberFormatException; the default is not
            // used in that case.
            return Integer.parseInt(res);
        }
        return defaultValue;
    }

    public static Long getLongForKey(String key, Long defaultValue) {
        String res = Cocos2dxLocalStorage.getItem(key);
        if (res != null) {
            return Long.parseLong(res);
        }
        return defaultValue;
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        String res = Cocos2dxLocalStorage.getItem(key);
        if (res != null) {
            // Only a stored 1 reads as true. "0" or "2" reads as false, and non-numeric text such
            // as "true" throws.
            return Integer.parseInt(res) == 1;
        }
        return defaultValue;
    }

    public static void setStringForKey(String key, String value) {
        Cocos2dxLocalStorage.setItem(key, value);
    }

    public static void setIntegerForKey(String key, int value) {
        Cocos2dxLocalStorage.setItem(key, Integer.toString(value));
    }

    public static void setLongForKey(String key, Long value) {
        Cocos2dxLocalStorage.setItem(key, Long.toString(value));
    }

    public static void setBoolForKey(String key, boolean value) {
        Cocos2dxLocalStorage.setItem(key, value ? "1" : "0");
    }

}
