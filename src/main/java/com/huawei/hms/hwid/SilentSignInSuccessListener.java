/*
 * Success side of a silent sign-in wait. handleSuccess writes status 0, the access token and the
 * union id from the AuthHuaweiId into the shared r, then counts down the latch. onSuccess casts
 * the untyped payload to AuthHuaweiId and delegates.
 */
package com.huawei.hms.hwid;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.util.concurrent.CountDownLatch;

public final class SilentSignInSuccessListener implements OnSuccessListener {
    public final r result;

    public final CountDownLatch latch;


    public SilentSignInSuccessListener(r result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    public void handleSuccess(AuthHuaweiId authHuaweiId) {
        HMSLog.i("[HUAWEIIDSDK]HuaweiIdAuthTool", "silentSignIn success");
        // All three fields are written before countDown, so the thread returning from await sees
        // them all set together.
        result.setStatusCode(0);
        result.setAccessToken(authHuaweiId.getAccessToken());
        result.setUnionId(authHuaweiId.getUnionId());
        latch.countDown();
    }

    @Override
    public void onSuccess(Object object) {
        // The cast requires the task's success payload to be an AuthHuaweiId.
        handleSuccess((AuthHuaweiId) object);
    }
}
