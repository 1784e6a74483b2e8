/*
 * Immutable pair of a network's error code and message. BaseAdAdapter uses code -1 for its load
 * timeout.
 */
package unnamed;

/**
 * A network's load or show error.
 */
public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
