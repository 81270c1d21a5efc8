package com.huawei.hicloud.base.utils;

/**
 * Whether the app is shown on a cast (PC mode) screen, from the system property the desktop mode sets.
 */
public final class CastScreenUtil {
    private CastScreenUtil() {
    }

    public static boolean isCastScreen() {
        // -1 is the answer when the property is unset, so any display id that is set counts as
        // casting.
        return SysProp.getSystemProperty("hw.pc.casting.displayid", -1) != -1;
    }
}
