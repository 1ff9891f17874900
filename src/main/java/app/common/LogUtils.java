package app.common;

import android.util.Log;

/**
 * Static wrapper over {@link Log}. Debug and info lines are written only after setDebug(true);
 * warnings and errors always. No method throws, and a null message is written as "null".
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "LogUtils";

    private static boolean debug;

    private LogUtils() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, Throwable t) {
        if (debug) {
            Log.i(tag(tag), String.valueOf(t), t);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        error(DEFAULT_TAG, null, t);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    /**
     * msg may be null; the throwable's text is written then.
     */
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg != null ? msg : String.valueOf(t), t);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void printStackTrace(Throwable t) {
        error(t);
    }

    private static String tag(String tag) {
        return tag != null ? tag : DEFAULT_TAG;
    }
}
