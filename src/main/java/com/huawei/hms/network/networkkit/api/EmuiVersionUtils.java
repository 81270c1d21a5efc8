package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.EmuiBuildVersion;

/**
 * EMUI version checks of the awareness path.
 */
public final class EmuiVersionUtils {
    /**
     * EMUI API level of EMUI 10.1.0; 10.1.1 and later report a higher level.
     */
    private static final int EMUI_10_1_0 = 23;

    private EmuiVersionUtils() {
    }

    /**
     * @return true on EMUI 10.1.1 and later, where the awareness service answers city-name queries
     */
    public static boolean isEmui1011OrLater() {
        return EmuiBuildVersion.EMUI_SDK_INT > EMUI_10_1_0;
    }
}
