/*
 * Pending result that turns a completed backend sign-in response into a SignInResult. onComplete
 * casts the entity to SignInResp and copies its return code into the response Intent as
 * "RET_CODE". It then hands that Intent to the held service's getHwIdSignInResultFromIntent. It
 * matches SignInPendingResult except that it skips the HuaweiIdAuthAPIServiceImpl.a call.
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

public class SignInBackendPendingResult extends PendingResultImpl {

    public final HuaweiIdAuthAPIServiceImpl authService;

    public SignInBackendPendingResult(HuaweiIdAuthAPIServiceImpl authService, ApiClient client, String apiName,
        IMessageEntity msg) {
        super(client, apiName, msg);
        this.authService = authService;
    }

    public SignInResult processSignInBackend(SignInResp signInResp) {
        HMSLog.i("HuaweiIdAuthAPIServiceImpl", "signInBackend onComplete:" + signInResp.getRetCode());
        Intent intent = signInResp.getData();
        // This changes the Intent held by signInResp; getData must not return null, because there
        // is no check before putExtra.
        intent.putExtra("RET_CODE", signInResp.getRetCode());
        return authService.getHwIdSignInResultFromIntent(intent);
    }

    @Override
    public Result onComplete(IMessageEntity entity) {
        // The cast requires the completed entity to be a SignInResp.
        return processSignInBackend((SignInResp)entity);
    }
}
