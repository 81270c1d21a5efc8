// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.util.log.Logger (account SDK, not served): logs to
// android.util.Log; the flag marks messages the SDK may print in release builds.
package com.huawei.hwid.core.util.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message, boolean isRelease) {
        Log.d(tag, message);
    }
}
