/*
 * Pending result for the foreground sign-in call. On completion it casts the entity to SignInResp
 * and passes the service and the raw return code to HuaweiIdAuthAPIServiceImpl.a. It then writes
 * that code into the response Intent as "RET_CODE" and parses the Intent into a SignInResult. The
 * order is fixed: the static call happens before the Intent is touched.
 */
package com.huawei.hms.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignInResp;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthAPIServiceImpl;
import com.huawei.hms.support.log.HMSLog;

public class SignInPendingResult extends PendingResultImpl {

    public final HuaweiIdAuthAPIServiceImpl authService;

    public SignInPendingResult(HuaweiIdAuthAPIServiceImpl authService, ApiClient client, String apiName,
        IMessageEntity msg) {
        super(client, apiName, msg);
        this.authService = authService;
    }

    public SignInResult processSignIn(SignInResp signInResp) {
        HMSLog.i("HuaweiIdAuthAPIServiceImpl", "signIn onComplete:" + signInResp.getRetCode());
        // Receives the raw return code before that code is put into the Intent, and the parse
        // below uses the Intent regardless of this call.
        HuaweiIdAuthAPIServiceImpl.a(authService, signInResp.getRetCode());
        Intent intent = signInResp.getData();
        // getData must be non-null; the return code is added to the same Intent the service then
        // reads.
        intent.putExtra("RET_CODE", signInResp.getRetCode());
        return authService.getHwIdSignInResultFromIntent(intent);
    }

    @Override
    public Result onComplete(IMessageEntity entity) {
        return processSignIn((SignInResp) entity);
    }
}
