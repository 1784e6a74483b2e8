/*
 * Drives YouTubeHelper between the game script and two video players, checking what the script is
 * told and what the players are asked to do. start clears the ready flag and asks for a video
 * before the activity exists, so the request waits for the player. events reduces each
 * YoutubeVideoStateChanged bridge line to its digits and joins them into a list string. calls
 * lists the VideoPlayer log lines in order.
 */
package com.lansaren.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class YouTubeHelperTest {

    /** Starts the app with a video asked for before the player is ready. */
    private static AppActivity start(String videoId, int startTime) {
        YouTubeHelper.setReady(false); // statics outlive the last test's activity
        YouTubeHelper.loadVideo(videoId, startTime);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The YoutubeVideoStateChanged codes the script got so far. */
    private static String events() {
        shadowOf(Looper.getMainLooper()).idle();
        // Strips every non-digit, so each matching line becomes the digits it holds.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .filter(item -> item.msg.contains("YoutubeVideoStateChanged"))
                .map(item -> item.msg.replaceAll("\\D", "")).collect(Collectors.toList()).toString();
    }

    /** The calls the players got so far. */
    private static List<String> calls() {
        return ShadowLog.getLogsForTag("VideoPlayer").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void videoJobFromTheStart() {
        AppActivity activity = start("abc", 1500);
        View view = activity.findViewById(R.id.youtube_player_view);
        View preview = activity.findViewById(R.id.youtube_preview_player_view);
        // The waiting load yields states 3, 1, 6 in order. The player is muted, loads at 1500 ms
        // as 1.5 seconds, seeks there, pauses and is unmuted.
        assertEquals("[3, 1, 6]", events());
        assertEquals(List.of("setVolume 0", "loadVideo abc at 1.5", "seekTo 1.5", "pause", "setVolume 100"), calls());

        YouTubeHelper.playVideo();
        // Times are given in milliseconds and volume as a fraction: 3000 becomes seekTo 3.0 and
        // 0.35 becomes setVolume 35.
        YouTubeHelper.seekTo(3000);
        YouTubeHelper.setVideoVolume(0.35f);
        // Only play adds a state, 5; seek and volume emit nothing.
        assertEquals("[3, 1, 6, 5]", events());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(calls().containsAll(List.of("play", "seekTo 3.0", "setVolume 35")));
        YouTubeHelper.pauseVideo();
        assertEquals("[3, 1, 6, 5, 6]", events());
        // Pausing emits 6 and hides the main view.
        assertEquals(View.GONE, view.getVisibility());

        YouTubeHelper.loadPreviewVideo("xyz", 2000);
        // Called only to idle the looper; preview calls add no state codes and toggle only the
        // preview view.
        events();
        assertEquals(View.VISIBLE, preview.getVisibility());
        YouTubeHelper.pausePreviewVideo();
        events();
        assertEquals(View.GONE, preview.getVisibility());
        YouTubeHelper.resumePreviewVideo();
        events();
        assertEquals(View.VISIBLE, preview.getVisibility());
        YouTubeHelper.stopPreviewVideo();
        assertEquals("[3, 1, 6, 5, 6]", events());
        assertEquals(View.GONE, preview.getVisibility());
        assertTrue(calls().contains("loadVideo xyz at 2.0"));
    }

    @Test
    public void emptyIdFailsAndResumeThenPlaysAgain() {
        start("abc", 0);
        events();
        YouTubeHelper.playVideo();
        events();
        // An empty id reports state 2.
        YouTubeHelper.loadVideo("", 0);
        assertEquals("[3, 1, 6, 5, 2]", events());
        YouTubeHelper.resumeVideo();
        // resumeVideo then plays again and reports 5.
        assertEquals("[3, 1, 6, 5, 2, 5]", events());
    }

    @Test
    public void playingIsPausedUnlessAllowedAndStopEndsReloads() {
        start("abc", 0);
        assertEquals("[3, 1, 6]", events());
        // A play reported by the player when no play was asked for is answered with a pause, state
        // 6.
        YouTubeHelper.getPlayerListener().onStateChange(1);
        assertEquals("[3, 1, 6, 6]", events());

        YouTubeHelper.stopVideo();
        // After stopVideo, a later ready callback loads nothing more: loadVideo appears once in
        // all calls.
        YouTubeHelper.getPlayerListener().onReady();
        events();
        assertEquals(1, calls().stream().filter(call -> call.startsWith("loadVideo")).count());
    }

    @Test
    public void currentTimeGoesOnFromTheLastReportedSecond() {
        start("abc", 4000);
        events();
        YouTubeHelper.loadVideo("abc", 0);
        // A fresh load resets the current time to 0.
        assertEquals(0, YouTubeHelper.getCurrTime());
        YouTubeHelper.getPlayerListener().onCurrentSecond(12.5f);
        // Moving the update time 300 ms back makes getCurrTime add elapsed time to the last
        // reported second: 12.5 s is 12500 ms, plus about 300 gives at least 12800 and under
        // 12900.
        YouTubeHelper.setUpdateTime(System.currentTimeMillis() - 300);
        long time = YouTubeHelper.getCurrTime();
        assertTrue(String.valueOf(time), time >= 12800 && time < 12900);
    }
}
