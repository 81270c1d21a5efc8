package com.huawei.android.vsim.core;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * manual enable.
 *
 */
public class ManualEnableHolder {
    private static final String TAG = "ManualEnableHolder";

    /**
     * Process-wide flag, false until set. Get and set are atomic individually, but a check
     * followed by a set across two calls is not.
     */
    private static final AtomicBoolean MANUAL_ENABLE = new AtomicBoolean(false);

    /**
     * set manualenable.
     *
     * @param enable enable
     */
    public static void setManualEnable(boolean enable) {
        Logger.d(TAG, "set manual enable to " + enable);
        MANUAL_ENABLE.set(enable);
    }

    /**
     * to check manual enable.
     *
     * @return true if manual enable, else false
     */
    public static boolean isManualEnable() {
        Logger.d(TAG, "is manual enable: " + MANUAL_ENABLE.get());
        return MANUAL_ENABLE.get();
    }
}
