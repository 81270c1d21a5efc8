/*
 * Shared retry helpers: getDelayInterval doubles with count (3 gives 8), and isNeedRetry treats a
 * null cursor as needing a retry.
 */
package com.huawei.skytone.support.switchcenter;

import android.database.Cursor;

public class BaseSwitch {

    static int getDelayInterval(int count) {
        // 按照2的倍数进行时间的递增
        return (int) Math.pow(2.0, count);
    }

    static boolean isNeedRetry(Cursor c) {
        return c == null;
    }
}
