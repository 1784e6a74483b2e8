/*
 * isAttached reports false for any player, while clearListeners passes null to src.a and dest.b
 * unless both arguments are the same object.
 */
package unnamed;

import com.applovin.exoplayer2.d.f;

public abstract class PlayerUtil {
    public static boolean isAttached(f player) {
        return false;
    }
    public static void clearListeners(f dest, f src) {
        if (dest == src) return;
        if (src != null) src.a((com.applovin.exoplayer2.d.g.a) null);
        if (dest != null) dest.b(null);
    }
}
