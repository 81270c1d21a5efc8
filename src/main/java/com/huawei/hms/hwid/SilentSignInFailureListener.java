/*
 * Failure side of a silent sign-in wait. It logs, stores the ApiException status code on the
 * shared r and then releases the latch a waiting thread is blocked on. SilentSignInSuccessListener
 * writes into the same r and counts down the same latch on success.
 */
package com.huawei.hms.hwid;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.log.HMSLog;

import java.util.concurrent.CountDownLatch;

public final class SilentSignInFailureListener implements OnFailureListener {
    public final r result;

    public final CountDownLatch latch;

    public SilentSignInFailureListener(r result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onFailure(Exception e) {
        HMSLog.i("[HUAWEIIDSDK]HuaweiIdAuthTool", "silentSignIn fail");
        // Failures that are not ApiExceptions leave the status code untouched, so the waiter sees
        // whatever value r already held.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            result.setStatusCode(apiException.getStatusCode());
        }
        // The latch is counted down in every case, after any status write, so a thread returning
        // from await sees that write.
        latch.countDown();
    }
}
