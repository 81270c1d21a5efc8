// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.util.HiAnalyticTools (analytics SDK, not served): the
// kit's debug log switch, only kept.
package com.huawei.hianalytics.util;

import android.content.Context;

public final class HiAnalyticTools {
    private static volatile int logLevel = -1;

    private HiAnalyticTools() {
    }

    public static void enableLog(Context context, int level) {
        logLevel = level;
    }
}
