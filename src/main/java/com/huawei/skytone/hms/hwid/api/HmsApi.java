/*
 * Contract for the HMS account operations: interactive sign-in, silent sign-in returning promises,
 * and sign-out. SILENT_TIME_OUT equals the timeout HmsApiFacade sets on a plain silent sign-in.
 */
package com.huawei.skytone.hms.hwid.api;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;

public interface HmsApi {
    int SILENT_TIME_OUT = 50000;

    Promise<Integer> launchSignIn(Activity paramActivity);

    Promise<CommonResult<AuthHuaweiId>> silentSignIn();

    void signOut();
}
