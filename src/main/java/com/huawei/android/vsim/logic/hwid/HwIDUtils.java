/*
 * Reports whether any account of the given type exists in the Android AccountManager; the facade
 * uses this as its login check.
 */
package com.huawei.android.vsim.logic.hwid;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * HwID相关工具类.
 *
 */
public class HwIDUtils {
    private static final String TAG = "HwID-HwIDUtils";

    static boolean isHwIDLogined() {
        AccountManager manager = AccountManager.get(ContextUtils.getApplicationContext());
        boolean hasLogin = false;
        // A null manager is logged and counts as not logged in.
        if (manager != null) {
            Account[] hwaccounts = manager.getAccountsByType(
                "com.huawei.hwid");
            // Any account of the type counts, and which account it is does not matter.
            hasLogin = hwaccounts.length != 0;
        } else {
            LogX.e(TAG, "hasHwAccountLogin() failed.,AccountManager is null.");
        }
        LogX.d(TAG, "has hw account login: " + hasLogin);
        return hasLogin;
    }
}
