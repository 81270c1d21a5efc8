/*
 * Pending result that turns a completed sign-in response into a HuaweiIdAuthResult. onComplete
 * casts the incoming entity to SignInResp. processHuaweiIdSignIn then writes the response's return
 * code into the response Intent under "RET_CODE" and lets the held HuaweiIdAuthAPIServiceImpl
 * parse that Intent. Unlike SignInPendingResult, it makes no call to HuaweiIdAuthAPIServiceImpl.a
 * first.
 */
package com.huawei.hms.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignInResp;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthAPIServiceImpl;
import com.huawei.hms.support.log.HMSLog;

public class HuaweiIdSignInPendingResult extends PendingResultImpl {

    public final HuaweiIdAuthAPIServiceImpl authService;

    public HuaweiIdSignInPendingResult(HuaweiIdAuthAPIServiceImpl authService, ApiClient client, String apiName,
        IMessageEntity msg) {
        super(client, apiName, msg);
        this.authService = authService;
    }

    public HuaweiIdAuthResult processHuaweiIdSignIn(SignInResp signInResp) {
        HMSLog.i("HuaweiIdAuthAPIServiceImpl", "signInBackend onComplete:" + signInResp.getRetCode());
        Intent intent = signInResp.getData();
        // getData must return a non-null Intent here, since nothing checks it. The code is put
        // into that same Intent, so the parser reads status and data from one object.
        intent.putExtra("RET_CODE", signInResp.getRetCode());
        return authService.getHuaweiIdSignInResultFromIntent(intent);
    }

    @Override
    public Result onComplete(IMessageEntity entity) {
        // Assumes the entity delivered on completion is a SignInResp.
        return processHuaweiIdSignIn((SignInResp)entity);
    }
}
