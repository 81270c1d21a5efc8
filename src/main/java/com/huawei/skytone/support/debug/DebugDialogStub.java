package com.huawei.skytone.support.debug;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Debug stub methods.
 *
 */
public class DebugDialogStub {
    private static final String TAG = "DebugDialogStub";

    /**
     * Stub that logs a debug message.
     *
     */
    public static void stub1() {
        // Logs only; there are no other side effects.
        Logger.d(TAG, "stub1");
    }

    /**
     * Empty stub.
     *
     * @param num number.
     */
    public static void stub(int num) {
        // No-op; the argument is ignored.
        return;
    }
}
