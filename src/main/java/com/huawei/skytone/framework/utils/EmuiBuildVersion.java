package com.huawei.skytone.framework.utils;

import android.os.SystemProperties;

/**
 * EMUI version checks, from the system property ro.build.hw_emui_api_level (0 when absent, so every check
 * answers false off EMUI).
 */
public final class EmuiBuildVersion {
    /**
     * EMUI API level of the running system.
     */
    public static final int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);

    /**
     * These are EMUI API levels, not version numbers; compare them only with EMUI_SDK_INT. The
     * property is read once, at class load.
     */
    private static final int EMUI_5_0 = 11;

    private static final int EMUI_9_0_0 = 17;

    private static final int EMUI_9_1_0 = 19;

    private static final int EMUI_10_0_0 = 21;

    private static final int EMUI_10_1_0 = 23;

    private EmuiBuildVersion() {
    }

    /**
     * EMUI 5.0 or later.
     */
    public static boolean greaterThanEmui5() {
        return EMUI_SDK_INT >= EMUI_5_0;
    }

    /**
     * EMUI 9.0 or later.
     */
    public static boolean greaterThanEmui9() {
        return EMUI_SDK_INT >= EMUI_9_0_0;
    }

    /**
     * EMUI 9.1 or later.
     */
    public static boolean isEmui91() {
        // Despite the name, this is true for 9.1 and every later level, like the greaterThan
        // checks.
        return EMUI_SDK_INT >= EMUI_9_1_0;
    }

    /**
     * EMUI 10.0 or later.
     */
    public static boolean isEmui10x() {
        // Same test as greaterThanEmui10.
        return EMUI_SDK_INT >= EMUI_10_0_0;
    }

    /**
     * EMUI 10.0 or later.
     */
    public static boolean greaterThanEmui10() {
        return EMUI_SDK_INT >= EMUI_10_0_0;
    }

    /**
     * EMUI 10.1 or later.
     */
    public static boolean isEmui101() {
        // Also true for every level after 10.1.
        return EMUI_SDK_INT >= EMUI_10_1_0;
    }
}
