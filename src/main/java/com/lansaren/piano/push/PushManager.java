/*
 * Schedules local notifications of two kinds from static state shared across the process.
 * initPushMsg loads the message texts, keyed by type. subscribeFreeSong and subscribePowerRecovery
 * register config entries in sConfigMap, keyed by job id. startAllPushTasks schedules jobs through
 * EyuScheduledJobHelper. When a job fires, onTriggerPush looks up its config and message and sends
 * the notification; it then drops the power-recovery entry or chains the next free-song entry. The
 * init and subscribe calls must run before start or trigger, or the lookups find nothing and the
 * job is logged and skipped.
 */
package com.lansaren.piano.push;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.lansaren.piano.EyuScheduledJobHelper;
import com.lansaren.piano.LocalStorageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

public class PushManager {
    private static String TAG = "PushManager";

    private static String PUSH_TYPE_POWER_RECOVERY = "PowerRecovery";
    private static String PUSH_TYPE_DAILY_FREE_SONG = "FreeSong";

    /**
     * This field is private and never assigned, so it stays 0: the power-recovery entry always
     * uses id 0, both in sConfigMap and as its job id.
     */
    private static int PowerRecoveryConfigID;
    /**
     * Config entries by job id. For free songs, the first entry seen for an id is kept. The
     * power-recovery entry is replaced on each subscribe.
     */
    private static Map<Integer, PushConfigItem> sConfigMap = new HashMap<>();
    private static Map<String, PushMsgItem> sMsgMap = new HashMap<>();
    /**
     * Free-song entries in JSON order, which decides which entry is scheduled after which.
     */
    private static ArrayList<PushConfigItem> sFreeSongConfigList = new ArrayList<>();

    /**
     * Cancels notifications and jobs but leaves sConfigMap intact, so startAllPushTasks can
     * schedule them again later.
     */
    public static void cancelAllPushTasks(Context appContext) {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // A failure in cancelAll is logged and does not stop the job cancellation below.
            try {
                nm.cancelAll();
            } catch (Exception e) {
                Log.e(TAG, "cancel all notifications error" + e);
            }
        }
        for (PushConfigItem configItem : sConfigMap.values()) {
            EyuScheduledJobHelper.cancelJob(appContext, configItem.getId());
        }
    }

    /**
     * Works on a clone so the caller's calendar is unchanged. Milliseconds are not reset, but
     * callers divide by 1000 so they drop out.
     */
    private static Calendar convertToBeginOfDay(Calendar calendar){
        Calendar target = (Calendar)calendar.clone();
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.HOUR_OF_DAY, 0);
        return target;
    }

    private static int getDailyFreeSongPushId(Context context) {
        // Returns 0 when nothing is stored, and startDailyFreeSongTask treats 0 as "start from the
        // first entry".
        return LocalStorageHelper.getIntegerForKey(LocalStorageHelper.USER_DATA_FREE_SONG_PUSH_ID, 0);
    }

    //获取下一次免费歌曲刷新时间（秒）, refreshTime指当天刷新时间
    private static Long getFreeSongRefreshTime(Context context, boolean isNextDay) {
        Calendar currentCalendar = Calendar.getInstance();
        long nowTime = currentCalendar.getTimeInMillis()/1000;

        Calendar calendar = convertToBeginOfDay(currentCalendar);
        // offset is the stored number of seconds after midnight. Example with offset 36000
        // (10:00): at 09:00 this returns today 10:00; at 11:00, or with isNextDay true, it returns
        // today 10:00 + 86400.
        long offset = LocalStorageHelper.getIntegerForKey(LocalStorageHelper.USER_DATA_FREE_SONG_REFRESH_TIME, 0);
        long refreshTime = calendar.getTimeInMillis()/1000 + offset;

        Log.d(TAG, "nowTime=" + nowTime + ", refreshTime=" + refreshTime);

        // onTriggerPush passes true, which forces tomorrow even if the clock still reads just
        // before today's refresh time.
        if(isNextDay){
            return refreshTime + 24*60*60;
        }else{
            if(nowTime < refreshTime){
                return refreshTime;
            }else{
                return refreshTime + 24*60*60;
            }
        }
    }

    /**
     * Replaces all message texts with those parsed from a JSON array, while a null string keeps
     * the current map. A later entry with the same type overwrites an earlier one.
     */
    public static void initPushMsg(String pushMsgStr) {

        if (pushMsgStr == null) {
            Log.d(TAG, "initPushMsg: pushMsgStr=null");
            return;
        }
        sMsgMap.clear();
        for (Object valuesMap : JsonUtils.parseArray(pushMsgStr)) {
            PushMsgItem pushMsgItem = new PushMsgItem((Map<String, Object>) valuesMap);
            sMsgMap.put(pushMsgItem.getType(), pushMsgItem);
        }
        Log.d(TAG, "sMsgMap = " + sMsgMap);
    }

    public static void onTriggerPush(Context appContext, int jobId) {
        // jobId is autoboxed to match the Integer keys.
        PushConfigItem configItem = sConfigMap.get(jobId);
        if (configItem == null) {
            Log.e(TAG, "onTriggerPush PushConfigItem not found.");
            return;
        }

        String configType = configItem.getType();
        PushMsgItem msgItem = sMsgMap.get(configType);
        if (msgItem == null) {
            Log.e(TAG, "onTriggerPush PushMsgItem not found.");
            return;
        }

        EyuScheduledJobHelper.sendNotification(appContext, jobId, msgItem.getMsg());
        // Power recovery is one-shot, so its entry and the stored cooldown are cleared after
        // sending. A free-song push records this id as the last one sent and schedules the next
        // list entry for tomorrow's refresh time.
        if(configType.equals(PUSH_TYPE_POWER_RECOVERY)) {
            sConfigMap.remove(PowerRecoveryConfigID);
            LocalStorageHelper.setIntegerForKey(LocalStorageHelper.USER_DATA_POWER_RECOVER_CD, 0);

        }else if(configType.equals(PUSH_TYPE_DAILY_FREE_SONG)) {
            setDailyFreeSongPushId(appContext, jobId);
            startDailyFreeSongTask(appContext, jobId, true);
        }
    }

    private static void setDailyFreeSongPushId(Context appContext, int id) {
        LocalStorageHelper.setIntegerForKey(LocalStorageHelper.USER_DATA_FREE_SONG_PUSH_ID, id);
    }

    public static void startAllPushTasks(Context appContext) {

        PushConfigItem powerRecoveryItem = sConfigMap.get(PowerRecoveryConfigID);
        if (powerRecoveryItem != null) {
            startPushTask(appContext, powerRecoveryItem);
        }

        // The free-song sequence resumes after the last id sent, at the next refresh time: today
        // if that time has not passed, otherwise tomorrow.
        if (sFreeSongConfigList.size() > 0) {
            int lastId = getDailyFreeSongPushId(appContext);
            startDailyFreeSongTask(appContext, lastId, false);
        }
    }

    /**
     * Finds the position of lastId and schedules the entry after it. Example with ids [5,7,9]:
     * lastId 7 gives lastIndex 1, so 9 is scheduled; lastId 0 gives lastIndex -1, so 5 is
     * scheduled. If lastId is the final id, is not in the list, or the list is empty, get throws
     * and the sequence stops with a log line.
     */
    private static void startDailyFreeSongTask(Context appContext, int lastId, boolean isNextDay) {
        int lastIndex = -1;
        if(lastId != 0) {
            for (PushConfigItem item : sFreeSongConfigList) {
                lastIndex++;
                if (item.getId() == lastId) {
                    break;
                }
            }
        }
        Log.d(TAG, "startDailyFreeSongTask, id=" + lastId + ", lastIndex=" + lastIndex);
        try {
            PushConfigItem configItem = sFreeSongConfigList.get(lastIndex + 1);
            // This changes the shared list entry in place, and its time becomes absolute epoch
            // seconds.
            configItem.setTime(getFreeSongRefreshTime(appContext, isNextDay));
            startPushTask(appContext, configItem);
            Log.d(TAG, "startDailyFreeSongTask, index is " + (lastIndex + 1));
        }catch (Exception e){
            Log.d(TAG, "startDailyFreeSongTask, index out of range, msg:" + e);
        }
    }

    /**
     * For power recovery, time is a delay in seconds. For free songs, time is an absolute
     * epoch-second moment that is turned into a delay from now.
     */
    private static void startPushTask(Context appContext, PushConfigItem configItem) {
        String type = configItem.getType();
        if(type.equals(PUSH_TYPE_POWER_RECOVERY)){
            float timer = configItem.getTime();
            Log.d(TAG, "startPushTask after sec=" + timer);
            EyuScheduledJobHelper.scheduleJob(appContext, (int)timer, configItem.getId());
        }else if(type.equals(PUSH_TYPE_DAILY_FREE_SONG)) {
            long configTime = configItem.getTime() * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(configTime);
            Log.d(TAG, "startPushTask time=" + configTime +
                    ", year=" + calendar.get(Calendar.YEAR) +
                    ", month=" + calendar.get(Calendar.MONTH) +
                    ", date=" + calendar.get(Calendar.DATE) +
                    ", hour=" + calendar.get(Calendar.HOUR_OF_DAY) +
                    ", minute=" + calendar.get(Calendar.MINUTE) +
                    ", second=" + calendar.get(Calendar.SECOND));
            long timer = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            // Example: a target of 10:00:00 at a current time of 09:00:00 gives 3,600,000 ms,
            // passed as 3600 seconds. The int cast applies before the division.
            EyuScheduledJobHelper.scheduleJob(appContext, (int)timer/1000, configItem.getId());
        }
    }

    /**
     * Rebuilds the ordered free-song list from a JSON array. For an id already in sConfigMap the
     * map keeps its existing object, so the map and the list can hold different objects for that
     * id.
     */
    public static void subscribeFreeSong(String freeSongsStr) {
        if (freeSongsStr == null) {
            Log.d(TAG, "subscribeFreeSong: freeSongs=null");
            return;
        }

        sFreeSongConfigList.clear();
        for (Object valuesMap : JsonUtils.parseArray(freeSongsStr)) {
            PushConfigItem configItem = new PushConfigItem((Map<String, Object>) valuesMap);
            sFreeSongConfigList.add(configItem);
            if (sConfigMap.containsKey(configItem.getId())) {
                continue;
            }
            sConfigMap.put(configItem.getId(), configItem);
        }
        Log.d(TAG, "sConfigMap = " + sConfigMap);
        Log.d(TAG, "sFreeSongConfigList = " + sFreeSongConfigList);
    }

    public static void subscribePowerRecovery(int cooldown) {
        // Only the map entry is removed here; a job that is already scheduled is not cancelled.
        sConfigMap.remove(PowerRecoveryConfigID); //先取消旧的配置
        // cooldown is the number of seconds until the push. Zero or a negative value leaves no
        // entry, so startAllPushTasks schedules nothing for power recovery.
        if (cooldown > 0) {
            PushConfigItem configItem = new PushConfigItem(PowerRecoveryConfigID, PUSH_TYPE_POWER_RECOVERY, cooldown);
            sConfigMap.put(configItem.getId(), configItem);
        }
        Log.d(TAG, "subscribePowerRecovery" + " cd = " + cooldown);
    }
}
