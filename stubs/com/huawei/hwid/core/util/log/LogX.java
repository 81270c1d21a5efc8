// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.util.log.LogX (account SDK, not served): logs to
// android.util.Log; the flag marks messages the SDK may print in release builds.
package com.huawei.hwid.core.util.log;

import android.util.Log;

public final class LogX {
    private LogX() {
    }

    public static void info(String tag, String message, boolean isRelease) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, boolean isRelease) {
        Log.e(tag, message);
    }
}
