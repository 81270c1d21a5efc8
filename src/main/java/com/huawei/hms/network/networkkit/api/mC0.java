package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.utils.PlmnUtils;

/**
 * PLMN checks.
 */
public final class mC0 {
    private mC0() {
    }

    /**
     * @param plmn plmn text
     * @return true when plmn is a legal MCC+MNC
     */
    public static boolean c(String plmn) {
        // The legality rule lives entirely in PlmnUtils; this wrapper adds no check of its own.
        return PlmnUtils.isLegalPlmn(plmn);
    }
}
