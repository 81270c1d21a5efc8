package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Short log front used by the vsim core files: b = info, c = error, d = debug.
 */
public final class Ik0 {
    private Ik0() {
    }

    /**
     * Only forwards; tag and message reach Logger unchanged, so the level is the only difference.
     */
    public static void b(String tag, Object message) {
        Logger.i(tag, message);
    }

    public static void c(String tag, Object message) {
        Logger.e(tag, message);
    }

    public static void d(String tag, Object message) {
        Logger.d(tag, message);
    }
}
