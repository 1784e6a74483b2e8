/*
 * An AppException subtype that hands its message, and optionally a cause, straight to the matching
 * AppException constructor.
 */
package unnamed;

public class AdConfigException extends AppException {
    private static final long serialVersionUID = -2143571074341228994L;

    public AdConfigException(String message) {
        super(message);
    }

    public AdConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
