// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.api.common.ApiUtil (account SDK, not served): the
// signature check of the account APK; no genuine account APK can be present here, so it answers false.
package com.huawei.hwid.api.common;

import android.content.Context;

public final class ApiUtil {
    private ApiUtil() {
    }

    public static boolean isHwIdApkValid(Context context) {
        return false;
    }
}
