/*
 * Connects a Cocos2d-x JavaScript game to two embedded YouTube player views: a main player whose
 * state is reported back to script, and a preview player. init must run first. It finds both
 * views, hides them, and stores each player once its initialization succeeds. Commands from the
 * game (load, play, pause, seek, stop, volume) update the static flags at once and post the player
 * calls to the view's thread. The shared listener turns raw player states into status codes and
 * sends them to script as a 'YoutubeVideoStateChanged' event. It also records the playback
 * position, so getCurrTime can extrapolate between reports.
 */
package com.lansaren.piano;

import android.view.View;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.Date;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import unnamed.PlayerInitListener;
import unnamed.PlayerListener;
import unnamed.VideoPlayer;

/**
 * Youtube 播放控制类
 */
public class YouTubeHelper {
	private static final String TAG = "YouTubeHelper";

	/**
	 * These codes, not the raw player states, are the numbers passed to script by notifyStatus.
	 */
	private static final int STATUS_LOAD_SUCCESS = 1;   // 载入完毕，准备开始播放

	private static final int STATUS_LOAD_FAILED = 2;    // 载入失败

	private static final int STATUS_LOAD_BUFFERING = 3; // 加载中

	private static final int STATUS_PLAYING = 4;        // 正在播放

	private static final int STATUS_RESUME = 5;         // 暂停后恢复播放

	private static final int STATUS_PAUSED = 6;         // 暂停

	private static final int STATUS_ENDED = 7;          // 播放结束

	// === 类内部属性===

	// Player states: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued
	private static PlayerListener sYouTubePlayerListener = new PlayerListener() {
		@Override
		public void onApiChange() {

		}

		// Converts seconds to milliseconds (12.5 becomes 12500) and stamps the wall-clock time, so
		// getCurrTime can add the time elapsed since this report.
		@Override
		public void onCurrentSecond(float second) {
			setCurrTime((long) (second * 1000));
			setUpdateTime(new Date().getTime());
		}

		@Override
		public void onError(int error) {
			DebugUtils.log(TAG, "onError error = " + error);
			notifyStatus(STATUS_LOAD_FAILED);
			setStatus(STATUS_LOAD_FAILED);
		}

		@Override
		public void onPlaybackQualityChange(String playbackQuality) {
			DebugUtils.log(TAG, "onPlaybackQualityChange playbackQuality = " + playbackQuality);
		}

		@Override
		public void onPlaybackRateChange(String playbackRate) {
			DebugUtils.log(TAG, "onPlaybackRateChange rate = " + playbackRate);
		}

		@Override
		public void onReady() {
			DebugUtils.log(TAG, "onReady");
			setReady(true);
			if (getVideoId() != null) {
				loadVideo(getVideoId(), getStartTime());
			}
		}

		@Override
		public void onStateChange(int state) {
			DebugUtils.log(TAG, "onStateChange state = " + playerStateName(state) + " sStartTime = " + getStartTime() + " isCanPlay = " + isCanPlay() +
					" isAutoPause = " + isAutoPause());
			// isAutoPause is set by loadVideo, so the first PLAYING after a load seeks back to the
			// requested offset, pauses, and restores the volume that loadVideo muted, leaving the
			// game with a loaded, paused video.
			if (isAutoPause() && state == 1) {
				// first PLAYING after a load: seek to the start, pause and report loaded
				setAutoPause(false);
				getYouTubePlayer().seekTo(getStartTime() / 1000f);
				getYouTubePlayer().pause();
				getYouTubePlayer().setVolume(100);
				notifyStatus(STATUS_LOAD_SUCCESS);
			} else if (state == 3) {
				notifyStatus(STATUS_LOAD_BUFFERING);
			} else if (state == 1) {
				// While the game has not called playVideo or resumeVideo, isCanPlay is false and
				// any PLAYING state is paused again.
				if (isCanPlay()) {
					notifyStatus(STATUS_RESUME);
				} else {
					getYouTubePlayer().pause();
				}
			} else if (state == 2) {
				notifyStatus(STATUS_PAUSED);
			} else if (state == 0) {
				notifyStatus(STATUS_ENDED);
			}
			// sStatus holds the raw player state, or STATUS_LOAD_FAILED after onError.
			setStatus(state);
		}

		@Override
		public void onVideoDuration(float duration) {

		}

		@Override
		public void onVideoId(String videoId) {

		}

		@Override
		public void onVideoLoadedFraction(float fraction) {

		}
	};

	private static VideoPlayer sYouTubePlayer;

	private static YouTubePlayerView sYouTubePlayerView;

	private static VideoPlayer sYouTubePreviewPlayer;

	private static YouTubePlayerView sYouTubePreviewView;

	private static String sVideoId;

	/**
	 * Milliseconds; it is divided by 1000f for the player, so 2500 becomes 2.5 seconds.
	 */
	private static volatile int sStartTime;

	/**
	 * Wall-clock milliseconds at which sCurrTime was last reported.
	 */
	private static volatile long sUpdateTime;

	/**
	 * Last reported playback position in milliseconds; loadVideo resets it to 0.
	 */
	private static volatile long sCurrTime;

	private static int sStatus = -10;// 当前状态，初始状态随意给个-10

	private static AppActivity sActivity;

	/**
	 * Set only by the main player's onReady; it also gates loadPreviewVideo.
	 */
	private static volatile boolean isReady;

	/**
	 * Whether the game allows playback; when false, a PLAYING state is answered with a pause.
	 */
	private static volatile boolean isCanPlay;

	private static volatile boolean isAutoPause;

	public static boolean isAutoPause() {
		return isAutoPause;
	}

	public static boolean isCanPlay() {
		return isCanPlay;
	}

	public static int getStartTime() {
		return sStartTime;
	}

	public static int getStatus() {
		return sStatus;
	}

	public static PlayerListener getPlayerListener() {
		return sYouTubePlayerListener;
	}

	public static String getVideoId() {
		return sVideoId;
	}

	public static VideoPlayer getYouTubePlayer() {
		return sYouTubePlayer;
	}

	/**
	 * Example: if sCurrTime is 10000 and the last report was 300 ms ago, the result is 10300; it
	 * stays 0 until the first onCurrentSecond after a load.
	 */
	public static long getCurrTime() {
		if (sCurrTime > 0) {
			Date date = new Date();
			return sCurrTime + (date.getTime() - sUpdateTime);
		}
		return 0;
	}

	public static YouTubePlayerView getYouTubePlayerView() {
		return sYouTubePlayerView;
	}

	public static VideoPlayer getYouTubePreviewPlayer() {
		return sYouTubePreviewPlayer;
	}

	public static void init(AppActivity appActivity) {
		// Until onInitSuccess runs, the player fields are null, so the later commands return early
		// through their null checks. Only the main player gets the listener, so the preview
		// reports no state.
		sActivity = appActivity;
		sYouTubePlayerView = sActivity.findViewById(R.id.youtube_player_view);
		sYouTubePlayerView.setVisibility(View.GONE);
		sYouTubePlayerView.n();
		sYouTubePlayerView.initialize(new PlayerInitListener() {
			@Override
			public void onInitSuccess(VideoPlayer initializedYouTubePlayer) {
				initializedYouTubePlayer.addListener(getPlayerListener());
				setYouTubePlayer(initializedYouTubePlayer);
			}

		}, true);
		sYouTubePreviewView = sActivity.findViewById(R.id.youtube_preview_player_view);
		sYouTubePreviewView.setVisibility(View.GONE);
		sYouTubePreviewView.setInterceptTouchEvent(true);
		sYouTubePreviewView.n();
		sYouTubePreviewView.initialize(new PlayerInitListener() {
			@Override
			public void onInitSuccess(VideoPlayer initializedYouTubePlayer) {
				setYouTubePreviewPlayer(initializedYouTubePlayer);
			}

		}, true);
	}

	public static YouTubePlayerView getYouTubePreviewView() {
		return sYouTubePreviewView;
	}

	public static void setAutoPause(boolean autoPause) {
		isAutoPause = autoPause;
	}

	public static void setReady(boolean ready) {
		isReady = ready;
	}

	/**
	 * The check reads the main player's readiness; when it is not ready, the request is dropped
	 * rather than stored.
	 */
	public static void loadPreviewVideo(final String videoId, final int startTime) {
		DebugUtils.log(TAG, "loadPreviewVideo id = " + videoId + " startTime = " + startTime);
		if (isReady) {
			sYouTubePreviewView.post(new Runnable() {
				@Override
				public void run() {
					getYouTubePreviewView().setVisibility(View.VISIBLE);
					getYouTubePreviewPlayer().loadVideo(videoId, startTime / 1000f,
							"small");
				}
			});
		}
	}

	public static void loadVideo(final String videoId, final int startTime) {
		// The state is set before the isReady check so onReady can replay the load. Setting
		// isAutoPause makes the next PLAYING count as load completion.
		DebugUtils.log(TAG, "loadVideo id = " + videoId + " startTime = " + startTime);
		isAutoPause = true;
		isCanPlay = false;
		sStartTime = startTime;
		sCurrTime = 0;
		sUpdateTime = 0;
		sVideoId = videoId;
		if (isReady) {
			sYouTubePlayerView.post(new Runnable() {
				@Override
				public void run() {
					DebugUtils.log(TAG, "loadVideo 222 id = " + videoId + " startTime = " + startTime);
					getYouTubePlayerView().setVisibility(View.VISIBLE);
					// Muted until the listener's auto-pause sets the volume back to 100.
					getYouTubePlayer().setVolume(0);
					// The start time is read when the Runnable runs, not the captured value, so a
					// seekTo in between still takes effect.
					getYouTubePlayer().loadVideo(videoId, getStartTime() / 1000f,
							"small");
				}
			});
		}
	}

	public static void setCurrTime(long currTime) {
		sCurrTime = currTime;
	}

	public static void setStatus(int status) {
		sStatus = status;
	}

	private static void notifyVideoStatusChange(final int status) {
		DebugUtils.log(TAG, "notifyVideoStatusChange status = " + stringForNotifyStatus(status));
		// Status changes are dropped if init has not run.
		if (sActivity == null) {
			return;
		}
		// The script is evaluated on the GL thread; Locale.US keeps %d as plain ASCII digits.
		sActivity.runOnGLThreadWhenResume(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "cc.game.emit('YoutubeVideoStateChanged', %d)", status));
			}
		});
	}

	public static void setUpdateTime(long updateTime) {
		sUpdateTime = updateTime;
	}

	public static void setYouTubePlayer(VideoPlayer youTubePlayer) {
		sYouTubePlayer = youTubePlayer;
	}

	public static void pausePreviewVideo() {
		if (sYouTubePreviewView == null || sYouTubePreviewPlayer == null) {
			return;
		}
		sYouTubePreviewView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "pausePreviewVideo sYouTubePreviewPlayer.pause()");
				getYouTubePreviewPlayer().pause();
				getYouTubePreviewView().setVisibility(View.GONE);
			}
		});
	}

	public static void pauseVideo() {
		// The flag is cleared before the null check, so even before the player exists, a later
		// PLAYING state will be paused by the listener.
		isCanPlay = false;
		if (sYouTubePlayerView == null || sYouTubePlayer == null) {
			return;
		}
		sYouTubePlayerView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "pauseVideo sYouTubePlayer.pause()");
				getYouTubePlayer().pause();
				getYouTubePlayerView().setVisibility(View.GONE);
			}
		});
	}

	public static void playVideo() {
		// Clearing isAutoPause means a PLAYING that follows is reported as RESUME instead of being
		// treated as load completion.
		isAutoPause = false;
		isCanPlay = true;
		if (sYouTubePlayerView == null || sYouTubePlayer == null) {
			return;
		}
		sYouTubePlayerView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "playVideo sYouTubePlayer.play()");
				getYouTubePlayerView().setVisibility(View.VISIBLE);
				getYouTubePlayer().play();
			}
		});
	}

	public static void setYouTubePreviewPlayer(VideoPlayer youTubePreviewPlayer) {
		sYouTubePreviewPlayer = youTubePreviewPlayer;
	}

	public static void notifyStatus(final int status) {
		notifyVideoStatusChange(status);
	}

	public static void resumePreviewVideo() {
		if (sYouTubePreviewView == null || sYouTubePreviewPlayer == null) {
			return;
		}
		sYouTubePreviewView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "resumePreviewVideo sYouTubePreviewPlayer.play() sStatus = " + getStatus());
				getYouTubePreviewView().setVisibility(View.VISIBLE);
				getYouTubePreviewPlayer().play();
			}
		});
	}

	public static void resumeVideo() {
		// The flags always change, but play is issued here only when the last status is
		// LOAD_FAILED; otherwise only the flags change.
		isAutoPause = false;
		isCanPlay = true;
		if (sYouTubePlayerView == null || sYouTubePlayer == null) {
			return;
		}
		sYouTubePlayerView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "resumeVideo sYouTubePlayer.play() sStatus = " + getStatus());
				if (getStatus() == STATUS_LOAD_FAILED) {
					getYouTubePlayerView().setVisibility(View.VISIBLE);
					getYouTubePlayer().play();
				}
			}
		});
	}

	public static String playerStateName(int state) {
		return stringForPlayerState(state);
	}

	public static void seekTo(int startTime) {
		// Stored as the start time too, so a later auto-pause or onReady reload seeks to this
		// position.
		sStartTime = startTime;
		if (sYouTubePlayerView == null || sYouTubePlayer == null) {
			return;
		}
		sYouTubePlayerView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "seekTo sYouTubePlayer.seekTo() sStartTime = " + getStartTime());
				getYouTubePlayer().seekTo(getStartTime() / 1000f);
			}
		});
	}

	public static void setVideoVolume(final float volumePercent) {
		if (sYouTubePlayerView == null || sYouTubePlayer == null) {
			return;
		}
		sYouTubePlayerView.post(new Runnable() {
			@Override
			public void run() {
				// The fraction is scaled and truncated: 0.755 becomes 75.
				int volume = (int) (volumePercent * 100);
				DebugUtils.log(TAG, "seekTo sYouTubePlayer.setVolume() volume = " + volume);
				getYouTubePlayer().setVolume(volume);
			}
		});
	}

	public static void stopPreviewVideo() {
		if (sYouTubePreviewView == null || sYouTubePreviewPlayer == null) {
			return;
		}
		sYouTubePreviewView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "stopPreviewVideo");
				getYouTubePreviewPlayer().pause();
				getYouTubePreviewView().setVisibility(View.GONE);
			}
		});
	}

	public static void stopVideo() {
		// Clearing the id keeps onReady from reloading a stopped video.
		sVideoId = null;
		isCanPlay = false;
		if (sYouTubePlayerView == null || sYouTubePlayer == null) {
			return;
		}
		sYouTubePlayerView.post(new Runnable() {
			@Override
			public void run() {
				DebugUtils.log(TAG, "stopVideo sYouTubePlayer.pause()");
				getYouTubePlayer().pause();
				getYouTubePlayerView().setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Used only for log text; values outside 1–7 read "UNKNOWN".
	 */
	private static String stringForNotifyStatus(int status) {
		switch (status) {
			case STATUS_LOAD_SUCCESS:
				return "STATUS_LOAD_SUCCESS";
			case STATUS_LOAD_FAILED:
				return "STATUS_LOAD_FAILED";
			case STATUS_LOAD_BUFFERING:
				return "STATUS_LOAD_BUFFERING";
			case STATUS_PLAYING:
				return "STATUS_PLAYING";
			case STATUS_RESUME:
				return "STATUS_RESUME";
			case STATUS_PAUSED:
				return "STATUS_PAUSED";
			case STATUS_ENDED:
				return "STATUS_ENDED";
		}
		return "UNKNOWN";
	}

	/**
	 * Names the raw player states that onStateChange receives; other values read "UNKNOWN".
	 */
	private static String stringForPlayerState(int state) {
		switch (state) {
			case 0:
				return "ENDED";
			case 3:
				return "BUFFERING";
			case 5:
				return "VIDEO_CUED";
			case 2:
				return "PAUSED";
			case 1:
				return "PLAYING";
			case -1:
				return "UNSTARTED";
		}
		return "UNKNOWN";
	}
}
