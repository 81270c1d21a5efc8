// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.util.log.HwIdLog (account SDK, not served): logs to
// android.util.Log; the flag marks messages the SDK may print in release builds.
package com.huawei.hwid.core.util.log;

import android.util.Log;

public final class HwIdLog {
    private HwIdLog() {
    }

    public static void info(String tag, String message, boolean isRelease) {
        Log.i(tag, message);
    }
}
