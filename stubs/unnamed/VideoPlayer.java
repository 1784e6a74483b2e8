/*
 * Stand-in for the YouTube player (a web renderer that is not rebuilt here). It plays nothing: it
 * logs each call and reports to its listeners, later on the main looper, the events a player sends.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class VideoPlayer {
    private static final String TAG = "VideoPlayer";
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int ERROR_INVALID_PARAMETER = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<PlayerListener> mListeners = new ArrayList<>();

    public void addListener(PlayerListener listener) {
        mListeners.add(listener);
    }

    /** Called by the view once the player is handed over. */
    public void ready() {
        report(PlayerListener::onReady);
    }

    public void loadVideo(String videoId, float startSeconds, String quality) {
        Log.d(TAG, "loadVideo " + videoId + " at " + startSeconds);
        if (videoId == null || videoId.isEmpty()) {
            report(l -> l.onError(ERROR_INVALID_PARAMETER));
            return;
        }
        report(l -> l.onStateChange(STATE_BUFFERING));
        report(l -> l.onStateChange(STATE_PLAYING));
        report(l -> l.onCurrentSecond(startSeconds));
    }

    public void play() {
        Log.d(TAG, "play");
        report(l -> l.onStateChange(STATE_PLAYING));
    }

    public void pause() {
        Log.d(TAG, "pause");
        report(l -> l.onStateChange(STATE_PAUSED));
    }

    public void seekTo(float seconds) {
        Log.d(TAG, "seekTo " + seconds);
        report(l -> l.onCurrentSecond(seconds));
    }

    public void setVolume(int volume) {
        Log.d(TAG, "setVolume " + volume);
    }

    private void report(Consumer<PlayerListener> event) {
        mHandler.post(() -> {
            for (PlayerListener listener : new ArrayList<>(mListeners)) {
                event.accept(listener);
            }
        });
    }
}
