/*
 * Returns the result of the given player's b() call unchanged, typed as ak.
 */
package unnamed;

public abstract class ExoPlayerAccessor {
    public static com.applovin.exoplayer2.ak getPlaybackParameters(com.applovin.exoplayer2.q player) {
        return player.b();
    }
}
