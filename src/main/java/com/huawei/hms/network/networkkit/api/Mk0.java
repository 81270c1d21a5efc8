package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Short log front: c = debug, o = info, A = warn, e = error, f = error with a throwable.
 */
public final class Mk0 {
    private Mk0() {
    }

    public static void c(String tag, Object message) {
        Logger.d(tag, message);
    }

    public static void o(String tag, Object message) {
        Logger.i(tag, message);
    }

    public static void A(String tag, Object message) {
        Logger.w(tag, message);
    }

    public static void e(String tag, Object message) {
        Logger.e(tag, message);
    }

    /**
     * Only f passes the throwable on; e drops the stack, so use f whenever there is a cause.
     */
    public static void f(String tag, Object message, Throwable throwable) {
        Logger.e(tag, message, throwable);
    }
}
