// Stand-in for the secure components library (secure.android.common.detect.RootDetect): whether the device is
// rooted, judged by a su binary in the usual system folders.
package com.huawei.secure.android.common.detect;

import java.io.File;

public final class RootDetect {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private RootDetect() {
    }

    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
