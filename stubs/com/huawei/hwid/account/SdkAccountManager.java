// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.account.SdkAccountManager (account SDK, not served): the
// SDK's own account cache, which holds no account here.
package com.huawei.hwid.account;

import android.content.Context;

public final class SdkAccountManager {
    private static final SdkAccountManager INSTANCE = new SdkAccountManager();

    private SdkAccountManager() {
    }

    public static SdkAccountManager getInstance(Context context) {
        return INSTANCE;
    }

    public void clearAccounts(Context context, String packageName) {
    }
}
