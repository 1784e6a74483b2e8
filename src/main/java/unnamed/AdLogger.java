/*
 * Static wrappers over android.util.Log at four levels. The many aliases all lead to debug, info,
 * warn or error. Overloads taking a class use its simple name as the tag, and overloads with no
 * tag use "AdLogger".
 */
package unnamed;

import android.util.Log;

/**
 * The SDK's log, on android.util.Log. Calls without a tag log under "AdLogger".
 */
public class AdLogger {
    private static final String TAG = "AdLogger";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(Class<?> cls, String msg) {
        debug(cls.getSimpleName(), msg);
    }

    /**
     * log is an alias for debug level, not info.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(Class<?> cls, String msg) {
        debug(cls.getSimpleName(), msg);
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    /**
     * The throwable is passed on, so Log.e prints its stack trace after the message.
     */
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void error(Class<?> cls, String msg, Throwable e) {
        error(cls.getSimpleName(), msg, e);
    }

    /**
     * With no tag and no throwable, only the message is logged at error level.
     */
    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
