// Stand-in for EMUI's com.huawei.android.iaware.IAwareSdkEx (ROM API): no iAware service here, so a registered
// callback is never called.
package com.huawei.android.iaware;

import android.os.IBinder;

public class IAwareSdkEx {
    public static void registerCallback(int resourceType, String packageName, IBinder callback) {
    }
}
