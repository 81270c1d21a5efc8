// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.core.log.HiLog (analytics SDK, not served): writes to
// android.util.Log under the kit's tag; the s* variants are the kit's "safe" (no sensitive data) logs.
package com.huawei.hianalytics.core.log;

import android.util.Log;

public final class HiLog {
    private static final String TAG = "HiAnalyticsSDK";

    private HiLog() {
    }

    public static void i(String source, String message) {
        Log.i(TAG, source + "=> " + message);
    }

    public static void si(String source, String message) {
        Log.i(TAG, source + "=> " + message);
    }

    public static void w(String source, String message) {
        Log.w(TAG, source + "=> " + message);
    }

    public static void sw(String source, String message) {
        Log.w(TAG, source + "=> " + message);
    }

    public static void e(String source, String message) {
        Log.e(TAG, source + "=> " + message);
    }

    public static void e(String source, String message, String extra) {
        Log.e(TAG, source + "=> " + message + "|" + extra);
    }
}
