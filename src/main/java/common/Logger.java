package common;

import android.util.Log;

/**
 * Log helper of the self-update SDK (HwSelfUpdateUtility).
 */
public final class Logger {
    private Logger() {
    }

    /**
     * A null message is logged as the text "null".
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The throwable's stack trace is logged after the message.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
