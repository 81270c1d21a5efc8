/*
 * Provides two independent login checks. isHwIDLogined asks the system AccountManager for accounts
 * of type com.huawei.hwid and treats the user as logged in when any of them carries a non-empty
 * userId. isLoginedByCache looks only at the cached HwAccount and requires it to exist with a
 * non-empty uid. One check reads the system and the other the cache, so their answers need not
 * match.
 */
package com.huawei.skytone.hms.hwid.util;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.model.HwAccount;

public class HwIDUtils {
    private static final String TAG = "HwIDUtils";

    public static boolean isHwIDLogined() {
        AccountManager accountManager = AccountManager.get(ContextUtils.getApplicationContext());
        if (accountManager == null) {
            Logger.e(TAG, "hasHwAccountLogin() failed.,AccountManager is null.");
            return false;
        }
        Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
        if (ArrayUtils.isEmpty(accounts)) {
            Logger.d(TAG, "has hw account has no logined(Account empty).");
            return false;
        }
        // The first account with a non-empty userId ends the search. Accounts that exist but all
        // lack a userId count as not logged in.
        for (Account account : accounts) {
            String userId = accountManager.getUserData(account, "userId");
            if (!(StringUtils.isEmpty(userId))) {
                Logger.d(TAG, "has hw account logined.");
                return true;
            }
        }
        Logger.d(TAG, "has hw account has no logined.");
        return false;
    }

     public static boolean isLoginedByCache() {
         HwAccount account = HwAccountCache.getInstance().getCacheDataWithoutCheck();
         if (account == null) {
             Logger.i(TAG, "isLoginedByCache false, HwAccountCache null");
             return false;
         }
         if (StringUtils.isEmpty(account.getUid())) {
             Logger.i(TAG, "isLoginedByCache false, No uid");
             return false;
         }
        return true;
    }
}
