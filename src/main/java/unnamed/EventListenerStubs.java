/*
 * Static methods, one per listener event, that each take the listener plus the event's values and
 * do nothing with them. Every body is empty, so a call has no effect and returns nothing.
 */
package unnamed;

import com.applovin.exoplayer2.c.h;

public abstract class EventListenerStubs {
    /**
     * A null listener or null argument is accepted too, since no method reads any of its
     * parameters.
     */
    public static void onOutputFormatChanged(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.m.o videoSize) {}
    public static void onError(com.applovin.exoplayer2.m.n listener, Exception error) {}
    public static void onRenderedFirstFrame(com.applovin.exoplayer2.m.n listener, Object surface, long renderTimeMs) {}
    public static void onDecoderInitialized(com.applovin.exoplayer2.m.n listener, String name, long initializedTimestampMs, long initializationDurationMs) {}
    public static void onInputFormatChanged(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.v format, h decoderReuseEvaluation) {}
    public static void onDecoderDisabled(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.c.e counters) {}
    public static void onDecoderEnabled(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.c.e counters) {}
    public static void onVideoFrameProcessingOffset(com.applovin.exoplayer2.m.n listener, long totalOffsetUs, int frameCount) {}
    public static void onAudioInputFormatChanged(com.applovin.exoplayer2.m.n listener, com.applovin.exoplayer2.v format) {}
    public static void onDecoderReleased(com.applovin.exoplayer2.m.n listener, String name) {}
    public static void onDroppedFrames(com.applovin.exoplayer2.m.n listener, int droppedFrames, long elapsedMs) {}
}
