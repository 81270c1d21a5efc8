// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.util.BaseUtil (account SDK, not served): whether the
// account APK is installed, read from the package manager.
package com.huawei.hwid.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class BaseUtil {
    private BaseUtil() {
    }

    public static boolean isHwIdApkInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
