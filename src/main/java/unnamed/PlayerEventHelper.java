/*
 * Session hooks that ignore their arguments: createSession always returns the shared h.a.b value,
 * and the release and prepare methods do nothing.
 */
package unnamed;

import android.os.Looper;

import com.applovin.exoplayer2.d.h;

public abstract class PlayerEventHelper {
    public static h.a createSession(h provider, Looper looper, com.applovin.exoplayer2.d.g.a id, com.applovin.exoplayer2.v args) {
        return h.a.b;
    }

    public static void releaseSession(h provider) {}

    public static void prepareSession(h provider) {}
}
