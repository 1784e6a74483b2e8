/*
 * Holds a public int that callers change directly; toString returns its decimal text.
 */
package unnamed;

import java.io.Serializable;

public final class MutableInt implements Serializable {

    public int value;
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
