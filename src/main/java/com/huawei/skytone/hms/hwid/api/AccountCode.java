/*
 * Translates error codes from the HwId SDK's ErrorStatus and from the HMS ApiException into the
 * app's own account codes, which are listed as constants here. A code with no mapping passes
 * through unchanged, because each lookup uses the incoming code as its default.
 */
package com.huawei.skytone.hms.hwid.api;

import android.util.SparseIntArray;

import com.huawei.hms.common.ApiException;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public class AccountCode {
    public static final int CODE_UNKNOWN = -100;

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_NETWORK_ERROR = 9006;

    public static final int CODE_ST_INVALID = 9007;

    public static final int CODE_UNLOGIN = 9008;

    public static final int CODE_HMS_VERSION_LOW = 9010;

    public static final int CODE_SIGN_IN_CANCELLED = 2012;

    public static int getAccountCode(ErrorStatus errorStatus) {
        // A null status gives CODE_UNKNOWN. Example: error code 31 maps to 9008, while 5 is
        // returned as 5.
        return (errorStatus == null) ? -100 : HWID_ACCOUNT_CODE.get(errorStatus.getErrorCode(), errorStatus
                .getErrorCode());
    }

    public static int getAccountCode(ApiException e) {
        return HMS_ACCOUNT_CODE.get(e.getStatusCode(), e.getStatusCode());
    }

    private static final SparseIntArray HWID_ACCOUNT_CODE = new SparseIntArray() {
        {
            put(30, 9007);
            put(31, 9008);
        }
    };

    /**
     * Several HMS codes collapse onto 9007 (CODE_ST_INVALID), so the original cause cannot be
     * recovered afterwards.
     */
    private static final SparseIntArray HMS_ACCOUNT_CODE = new SparseIntArray() {
        {
            put(2005, 9006);
            put(2007, 9007);
            put(2001, 9008);
            put(2002, 9007);
            put(2004, 9007);
            put(907135003, 9010);
        }
    };
}
