/*
 * Schedules delayed work keyed by an integer type and turns it into local notifications.
 * scheduleJob queues a persisted JobScheduler job whose id is the type. When that job runs,
 * onStartJob reloads the push data saved in local storage into PushManager and then passes the
 * type to PushManager.onTriggerPush through onJob. EyuJobReceiver offers an alarm-based route to
 * the same onJob, using the type as the PendingIntent request code. sendNotification posts a
 * notification that opens AppActivity; its id is the type, so each type replaces its own earlier
 * notification.
 */
package com.lansaren.piano;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lansaren.opensdk.core.R;
import com.lansaren.piano.push.PushManager;

import java.util.Date;

import org.cocos2dx.javascript.AppActivity;

public class EyuScheduledJobHelper {
    private static final String USER_DATA_REGISTER_TIME = "USER_DATA_REGISTER_TIME";
    private static final String TAG = "EyuScheduledJobHelper";
    private static final String KEY_JOB_TYPE = "KEY_JOB_TYPE";

    public static class EyuJobReceiver extends BroadcastReceiver {
        /**
         * Sets a wake-up alarm sec seconds ahead; for sec 3600 it fires at now plus 3,600,000 ms.
         * The request code is the type, so alarms of different types are kept apart.
         */
        private static void start(Context context, int sec, int type) {
            Log.i(TAG, "start EyuJobReceiver alarm service, time = " + sec + " type = " + type);
            AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmService == null) {
                Log.e(TAG, "failed to get alarm service");
                return;
            }

            Intent broadcast = new Intent(context, EyuJobReceiver.class);
            // onReceive reads this extra back and falls back to type 0 if it is missing.
            broadcast.putExtra(KEY_JOB_TYPE, type);
            PendingIntent pendingBroadcast;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android S and later, FLAG_CANCEL_CURRENT replaces any pending broadcast
                // already held for the same type.
                pendingBroadcast = PendingIntent.getBroadcast(context, type, broadcast, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingBroadcast = PendingIntent.getBroadcast(context, type, broadcast, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }
            alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sec * 1000L, pendingBroadcast);
        }

        private static void stop(Context context, int type) {
            Log.i(TAG, "stop EyuJobReceiver alarm service type = " + type);
            if (context == null) {
                return;
            }
            AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmService == null) {
                Log.i(TAG, "failed to get alarm service");
                return;
            }
            // This intent has no extra and still finds the alarm set by start, because
            // PendingIntent matching ignores extras and compares the component and the request
            // code, which is the type.
            Intent broadcast = new Intent(context, EyuJobReceiver.class);
            PendingIntent sender;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // FLAG_NO_CREATE returns null instead of creating a pending intent, so a type with
                // nothing scheduled is skipped below.
                sender = PendingIntent.getBroadcast(context, type, broadcast, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(context, type, broadcast, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            }

            if (sender != null) {
                alarmService.cancel(sender);
                // Cancelling the PendingIntent as well as the alarm means a later FLAG_NO_CREATE
                // lookup for this type returns null.
                sender.cancel();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra(KEY_JOB_TYPE, 0);
            Log.i(TAG, "EyuJobReceiver onReceive type = " + type);
            onJob(context, type);
        }
    }

    public static class EyuJobService extends JobService {
        private static void scheduleJob(Context context, int sec, int type) {
            Log.i(TAG, "scheduleJob type = " + type + " time = " + sec);
            try {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (scheduler != null) {
                    // Cancelling the id first replaces any job of the same type. Exceptions from
                    // the scheduler are caught and logged, so callers carry on.
                    scheduler.cancel(type);
                    JobInfo jobInfo = getJobInfo(context, sec, type);
                    scheduler.schedule(jobInfo);
                }
            } catch (final Exception exception) {
                Log.e(TAG, "Will crash on Lava phone, reported from Firebase.", exception);
            }
        }

        private static JobInfo getJobInfo(final Context context, final int sec, final int type) {
            Log.i(TAG, "getJobInfo type = " + type + " time = " + sec);
            // The job id is the type, so each type has at most one pending job.
            android.app.job.JobInfo.Builder jobInfoBuilder = new android.app.job.JobInfo.Builder(type,
                    new ComponentName(context, EyuJobService.class));

            jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // A persisted job survives a reboot; the platform allows this only when the app holds
            // the boot-completed permission.
            jobInfoBuilder.setPersisted(true);
            jobInfoBuilder.setRequiresCharging(false);
            jobInfoBuilder.setRequiresDeviceIdle(false);
            // Minimum latency and deadline are the same number of milliseconds, so the job is due
            // exactly sec seconds ahead; sec 600 gives 600,000 ms for both.
            jobInfoBuilder.setMinimumLatency(sec * 1000);
            jobInfoBuilder.setOverrideDeadline(sec * 1000);
            return jobInfoBuilder.build();
        }

        private static void cancelJob(Context context, int type) {
            Log.i(TAG, "cancelJob type = " + type);
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.cancel(type);
            }
        }

        @Override
        public boolean onStartJob(JobParameters jobParameters) {
            Log.i(TAG, "onStartJob type = " + jobParameters.getJobId());
            // The job may start in a process where the game has not run, so the push data that
            // PushHelper saved is read back and given to PushManager before the trigger. Missing
            // keys, and a cooldown of 0 or less, are skipped.
            String pushMsg = LocalStorageHelper.getStringForKey(LocalStorageHelper.USER_DATA_PUSH_MSG_STRING, null);
            if (pushMsg != null) {
                PushManager.initPushMsg(pushMsg);
            }
            String freeSong = LocalStorageHelper.getStringForKey(LocalStorageHelper.USER_DATA_FREE_SONG_LIST, null);
            if (freeSong != null) {
                PushManager.subscribeFreeSong(freeSong);
            }
            int powerRecoveryCd = LocalStorageHelper.getIntegerForKey(LocalStorageHelper.USER_DATA_POWER_RECOVER_CD, 0);
            if (powerRecoveryCd > 0) {
                PushManager.subscribePowerRecovery(powerRecoveryCd);
            }
            //if returns "true", job is still running in another thread, call jobFinished() when running is finished
            //else, return "false" if the job has already completed all execution
            jobFinished(jobParameters, false);
            // The job id is passed on as the type that PushManager handles.
            onJob(this, jobParameters.getJobId());
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters jobParameters) {
            Log.i(TAG, "onStopJob type = " + jobParameters.getJobId());
            jobFinished(jobParameters, false);
            return false;
        }
    }

    public static final String EVENT_CLICK_POWER_RECOVER_NOTIFICATION = "CLICK_POWER_RECOVER_NOTIFICATION";
    public static final String EVENT_CLICK_LATEST_SONG_NOTIFICATION = "EVENT_CLICK_LATEST_SONG_NOTIFICATION";
    public static final String EVENT_CLICK_BONUS_SONG_NOTIFICATION = "EVENT_CLICK_BONUS_SONG_NOTIFICATION";

    public static final String KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID";

    public static void cancelJob(Context context, int type) {
        EyuJobService.cancelJob(context, type);
    }

    public static void onGameStart(Context context) {
        // Pending push tasks are cancelled while the game runs and started again by onGameStop.
        PushManager.cancelAllPushTasks(context);
    }

    public static void onGameStop(Context context){
        PushManager.startAllPushTasks(context);
    }

    private static void onJob(Context context, int type) {
        PushManager.onTriggerPush(context, type);
    }

    public static void scheduleJob(Context context, int sec, int type) {
        EyuJobService.scheduleJob(context, sec, type);
    }

    /**
     * Posts a notification for the given type; tapping it opens AppActivity with the type in
     * KEY_NOTIFICATION_ID.
     */
    public static void sendNotification(Context context, int type, String messageBody) {
        Log.d(TAG, "sendNotification now = " + new Date());
        Intent intent = new Intent(context, AppActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a running AppActivity. KEY_NOTIFICATION_ID tells it which
        // type was tapped; the request code is the type, so each type keeps its own pending intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_NOTIFICATION_ID, type);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The app name serves as the channel id and the channel name. Creating a channel that
            // already exists leaves it unchanged, so calling this before every notification adds
            // no duplicates.
            final String appName = context.getString(R.string.app_name);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(appName, appName, NotificationManager.IMPORTANCE_HIGH));
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, appName)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSmallIcon(R.drawable.notification_alpha)
                            .setContentTitle(appName)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            // Notifying with the type as the id replaces any notification of the same type that is
            // still showing.
            notificationManager.notify(type, notificationBuilder.build());

            Log.d(TAG, "sendNotification messageBody = " + messageBody);
        }
    }
}
