package com.huawei.hms.network.networkkit.api;

import android.util.Pair;

import com.huawei.android.vsim.logic.switchoffroam.SwitchOffRoamUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * Turns data roaming off on both card slots.
 */
public final class DataRoamCloser {
    private static final String TAG = "DataRoamCloser";

    private DataRoamCloser() {
    }

    /**
     * Switches data roaming off on slots 0 and 1.
     *
     * @return true when the roaming switches changed
     */
    public static boolean closeDataRoaming() {
        // Setting the roaming switch per subscription needs Android 10.
        if (!SysUtils.isQOrLater()) {
            Logger.d(TAG, "lower Q version.");
            return false;
        }
        Pair<Boolean, Boolean> before = SwitchOffRoamUtils.isDataRoaming();
        if (!before.first && !before.second) {
            Logger.d(TAG, "data roaming is off.");
            return false;
        }
        for (int slot = 0; slot < 2; slot++) {
            SwitchOffRoamUtils.offDataRoam(slot);
        }
        return !SwitchOffRoamUtils.isDataRoaming().equals(before);
    }
}
