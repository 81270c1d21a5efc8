package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.utils.PlmnUtils;

/**
 * PLMN checks.
 */
public final class PlmnCheck {
    private PlmnCheck() {
    }

    /**
     * @param plmn plmn text
     * @return true when plmn is a legal MCC+MNC
     */
    public static boolean isLegalPlmn(String plmn) {
        return PlmnUtils.isLegalPlmn(plmn);
    }
}
