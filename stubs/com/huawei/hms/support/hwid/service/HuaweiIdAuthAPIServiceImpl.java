// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.service.HuaweiIdAuthAPIServiceImpl): reads the
// result of a sign-in from the reply Intent. No account signs in on this device: the results carry the reply's
// RET_CODE, or 2001 (not signed in) when it has none.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;

public class HuaweiIdAuthAPIServiceImpl {
    private int lastRetCode;

    public static void a(HuaweiIdAuthAPIServiceImpl service, int retCode) {
        service.lastRetCode = retCode;
    }

    public HuaweiIdAuthResult getHuaweiIdSignInResultFromIntent(Intent intent) {
        HuaweiIdAuthResult result = new HuaweiIdAuthResult();
        result.setStatus(new Status(retCode(intent)));
        return result;
    }

    public SignInResult getHwIdSignInResultFromIntent(Intent intent) {
        SignInResult result = new SignInResult();
        result.setStatus(new Status(retCode(intent)));
        return result;
    }

    private int retCode(Intent intent) {
        return intent == null ? 2001 : intent.getIntExtra("RET_CODE", lastRetCode != 0 ? lastRetCode : 2001);
    }
}
