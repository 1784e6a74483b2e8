/*
 * Stand-in for the YouTube player library's player listener (the renderer is not rebuilt here).
 * States: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
 */
package unnamed;

public interface PlayerListener {
    void onApiChange();

    void onCurrentSecond(float second);

    void onError(int error);

    void onPlaybackQualityChange(String playbackQuality);

    void onPlaybackRateChange(String playbackRate);

    void onReady();

    void onStateChange(int state);

    void onVideoDuration(float duration);

    void onVideoId(String videoId);

    void onVideoLoadedFraction(float fraction);
}
