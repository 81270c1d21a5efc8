// Stand-in for the HwID CloudAccount SDK's com.huawei.cloudservice.CloudAccountManager (account SDK, not served).
// Sign-in is not rebuilt: no account is ever signed in, so account requests end in onError with code 31 (not logged
// in), and the account APK cannot be installed. Whether the APK is present is read from the package manager.
package com.huawei.cloudservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public final class CloudAccountManager {
    static final int ERROR_NO_ACCOUNT = 31;

    private static final String HWID_PACKAGE = "com.huawei.hwid";

    private CloudAccountManager() {
    }

    public static boolean checkIsInstallHuaweiAccount(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(HWID_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void clearAccountData(Context context) {
    }

    public static void getAccountsByType(Context context, String packageName, Bundle options, LoginHandler handler) {
        if (handler != null) {
            handler.onError(new ErrorStatus(ERROR_NO_ACCOUNT, "no account logged in"));
        }
    }

    public static CloudAccount getCloudAccountByUserId(Context context, String userId) {
        return null;
    }

    public static void getVerifiedPhoneOrEmail(Context context, String userId, CloudRequestHandler handler,
        Bundle options) {
        if (handler != null) {
            handler.onError(new ErrorStatus(ERROR_NO_ACCOUNT, "no account logged in"));
        }
    }

    public static void initial(Context context, Bundle options, CloudRequestHandler handler) {
        if (handler != null) {
            handler.onError(new ErrorStatus(-1, "account APK cannot be installed here"));
        }
    }

    /** No third-party (non-HwID) account types are known to this stand-in. */
    public static boolean isThirdAccount(int accountType) {
        return false;
    }
}
