package common;

import android.util.Log;

/**
 * Log helper of the self-update permission page (RequestPermissionsActivity).
 */
public final class UpdateLog {
    private UpdateLog() {
    }

    /**
     * Each method logs at the matching android.util.Log level, with a null message logged as
     * "null".
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable's stack trace is logged after the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
