/*
 * Success callback for the delete-auth-info flow: it logs, counts down the shared latch and passes
 * status 0 to the callback. This mirrors the failure listener, which passes the task's error code
 * instead. onSuccess receives an untyped Object and casts it to Void before delegating.
 */
package com.huawei.hms.hwid;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.tools.HuaweiIdAuthTool;
import com.huawei.hms.support.log.HMSLog;

import java.util.concurrent.CountDownLatch;

public final class DeleteAuthInfoSuccessListener implements OnSuccessListener {
    public final CountDownLatch latch;

    public final HuaweiIdAuthTool.a callback;


    public DeleteAuthInfoSuccessListener(CountDownLatch latch, HuaweiIdAuthTool.a callback) {
        this.latch = latch;
        this.callback = callback;
    }

    public void handleSuccess(Void result) {
        HMSLog.i("[HUAWEIIDSDK]HuaweiIdAuthTool", "deleteAuthInfo Success.");
        // As in the failure listener, the latch is counted down before the callback gets the code.
        latch.countDown();
        callback.a(0);
    }

    @Override
    public void onSuccess(Object object) {
        // The Void payload is never read; only the fact that the task completed matters.
        handleSuccess((Void) object);
    }
}
