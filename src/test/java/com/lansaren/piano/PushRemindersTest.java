/*
 * Checks the local reminder flow. The game sets messages and reminders through PushHelper, pending
 * jobs are read after the activity stops, and running a job posts a notification. Before each case
 * the default time zone is shifted so local time is about noon, and it is restored afterwards.
 * fire runs a job either through the broadcast receiver or through the job service. Latencies and
 * posted notifications are read back through Robolectric's scheduler and notification shadows.
 */
package com.lansaren.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.lansaren.piano.push.PushManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushRemindersTest {
    /**
     * Messages keyed by type; each reminder posts the msg of its own type.
     */
    private static final String MSGS = "[{\"type\":\"PowerRecovery\",\"msg\":\"Energy is full\"},"
            + "{\"type\":\"FreeSong\",\"msg\":\"A free song\"}]";
    /**
     * Seconds from midnight to noon.
     */
    private static final int NOON = 12 * 3600;
    private final TimeZone mZone = TimeZone.getDefault();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final JobScheduler mJobs = mApp.getSystemService(JobScheduler.class);
    private final ShadowNotificationManager mNotes = shadowOf(mApp.getSystemService(NotificationManager.class));

    // A zone where it is now about noon, so refresh times an hour either side stay on today.
    @Before
    public void noonNow() {
        // The offset is noon minus the milliseconds since UTC midnight, so local time is noon now.
        // At 03:00 UTC, for example, the offset is 9 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (NOON * 1000L - System.currentTimeMillis() % 86400000L), "noon"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    private long delaySec(int id) {
        // Minimum latency of the pending job in whole seconds; it throws if no job with that id is
        // pending.
        return shadowOf(mJobs).getPendingJob(id).getMinLatencyMillis() / 1000;
    }

    private String text(int id) {
        return mNotes.getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    // The phone drops a one-shot job as it runs it, by the job service or by the alarm receiver.
    private void fire(int id, boolean alarm) {
        mJobs.cancel(id);
        if (alarm) {
            // The receiver reads the job id from KEY_JOB_TYPE, and idling lets it run.
            mApp.sendBroadcast(new Intent(mApp, EyuScheduledJobHelper.EyuJobReceiver.class).putExtra("KEY_JOB_TYPE", id));
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            // Creates the service and calls onStartJob directly with parameters that carry only
            // the job id.
            Robolectric.buildService(EyuScheduledJobHelper.EyuJobService.class).create().get().onStartJob(
                    new JobParameters(null, null, id, null, null, null, 0, false, false, false, null, null, null));
        }
    }

    @Test
    public void powerRecoveryIsPostedWhenDueAndAllIsCancelledAtGameStart() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        PushHelper.initPushMsg(MSGS);
        // A cooldown of 600 seconds becomes job 0 with exactly that latency.
        PushHelper.subscribePowerRecovery(600);
        // A refresh an hour after local noon becomes job 1, about 3600 seconds away, within a
        // minute either side.
        PushHelper.setFreeSongRefreshTime(NOON + 3600);
        PushHelper.subscribeFreeSong("[{\"id\":1,\"type\":\"FreeSong\"}]");
        game.pause().stop();
        assertEquals(600, delaySec(0));
        assertEquals(3600, delaySec(1), 60);

        // a fresh process: messages and cooldown only in local storage
        PushManager.initPushMsg("[]");
        // Resetting PushManager's in-memory messages and cooldown means the posted text must come
        // from local storage.
        PushManager.subscribePowerRecovery(0);
        fire(0, false);
        Notification note = mNotes.getNotification(0);
        assertEquals("Piano", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy is full", text(0));
        // The stored cooldown reads 0 after the post.
        assertEquals(0, LocalStorageHelper.getIntegerForKey(LocalStorageHelper.USER_DATA_POWER_RECOVER_CD, -1));

        // Bringing the game back clears posted notifications and pending jobs, and the stop that
        // follows schedules no job 0.
        game.restart().resume();
        assertEquals(0, mNotes.size());
        assertTrue(mJobs.getAllPendingJobs().isEmpty());
        game.pause().stop();
        assertNull(mJobs.getPendingJob(0));
    }

    @Test
    public void freeSongsChainADayApartAndEndWithTheList() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        PushHelper.initPushMsg(MSGS);
        // An hour before noon has already passed today, so the first free song is about 23 hours
        // out: 86400 - 3600 seconds.
        PushHelper.setFreeSongRefreshTime(NOON - 3600);
        PushHelper.subscribeFreeSong("[{\"id\":11,\"type\":\"FreeSong\"},{\"id\":12,\"type\":\"FreeSong\"}]");
        game.pause().stop();
        assertEquals(86400 - 3600, delaySec(11), 60);

        // Running job 11 posts it, stores 11 as the last free song push id, and schedules job 12
        // with the same delay.
        fire(11, true);
        assertEquals("A free song", text(11));
        assertEquals(11, LocalStorageHelper.getIntegerForKey(LocalStorageHelper.USER_DATA_FREE_SONG_PUSH_ID, 0));
        assertEquals(86400 - 3600, delaySec(12), 60);

        fire(12, false);
        assertEquals("A free song", text(12));
        // a tap on either notification tells the game its own type
        for (int id : new int[] {11, 12}) {
            // The tap intent saved in each notification carries that notification's own id.
            assertEquals(id, shadowOf(mNotes.getNotification(id).contentIntent).getSavedIntent()
                    .getIntExtra(EyuScheduledJobHelper.KEY_NOTIFICATION_ID, -1));
        }
        // Nothing is pending once the last id has run, so the chain ends with the list.
        assertTrue(mJobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void nothingIsPostedWithoutAConfigOrAMessage() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // There is only a PowerRecovery message, and no free song refresh time is set.
        PushHelper.initPushMsg("[{\"type\":\"PowerRecovery\",\"msg\":\"Energy is full\"}]");
        PushHelper.subscribePowerRecovery(0);
        PushHelper.subscribeFreeSong("[{\"id\":31,\"type\":\"FreeSong\"}]");
        fire(0, false);
        fire(31, false);
        // Job 0, free song id 31 and the unknown id 99 must all post nothing.
        fire(99, false);
        assertEquals(0, mNotes.size());
    }
}
