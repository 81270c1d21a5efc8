package com.huawei.hms.network.networkkit.api;

import com.huawei.hsf.log.HsfLog;

/**
 * Log calls of the HSF client, written through HsfLog.
 */
public final class Uk0 {
    private Uk0() {
    }

    public static void r(String tag, String message) {
        HsfLog.info(tag, message);
    }

    public static void e(String tag, String message) {
        // Written at info level like r(). Only k() and n() go to HsfLog.error.
        HsfLog.info(tag, message);
    }

    public static void k(String tag, String message) {
        HsfLog.error(tag, message);
    }

    public static void n(String tag, String message, Throwable throwable) {
        HsfLog.error(tag, message, throwable);
    }
}
