/*
 * Stand-in for the YouTube player view (a web renderer that is not rebuilt here): a plain layout
 * whose init hands, on the main looper, a player that then reports ready.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.PlayerInitListener;
import unnamed.VideoPlayer;

public class YouTubePlayerView extends FrameLayout {
    private boolean mInterceptTouchEvent;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to prepare: there is no web view. */
    public void n() {
    }

    public void initialize(final PlayerInitListener listener, boolean handleNetworkEvents) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VideoPlayer player = new VideoPlayer();
            listener.onInitSuccess(player);
            player.ready();
        });
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        mInterceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptTouchEvent || super.onInterceptTouchEvent(ev);
    }
}
