/*
 * Setters that scripts call to configure pushes. Most of them first save the value under a
 * LocalStorageHelper key and then pass it to PushManager, so the job service can restore it later.
 * setFreeSongRefreshTime only stores its value.
 */
package com.lansaren.piano;

import com.lansaren.piano.push.PushManager;

import org.cocos2dx.javascript.AppActivity;

public class PushHelper {
    private static final String TAG = "PushHelper";

    private static AppActivity sActivity;

    public static void initPushMsg(String pushMsg){
        LocalStorageHelper.setStringForKey(LocalStorageHelper.USER_DATA_PUSH_MSG_STRING, pushMsg);
        PushManager.initPushMsg(pushMsg);
    }

    /**
     * Only stored here; nothing is passed to PushManager.
     */
    public static void setFreeSongRefreshTime(int seconds){
        LocalStorageHelper.setIntegerForKey(LocalStorageHelper.USER_DATA_FREE_SONG_REFRESH_TIME, seconds);
    }

    public static void subscribeFreeSong(String songList) {
        LocalStorageHelper.setStringForKey(LocalStorageHelper.USER_DATA_FREE_SONG_LIST, songList);
        PushManager.subscribeFreeSong(songList);
    }

    public static void subscribePowerRecovery(int timeSeconds) {
        LocalStorageHelper.setIntegerForKey(LocalStorageHelper.USER_DATA_POWER_RECOVER_CD, timeSeconds);
        PushManager.subscribePowerRecovery(timeSeconds);
    }

    public static void init(final AppActivity activity) {
        sActivity = activity;
    }

}
