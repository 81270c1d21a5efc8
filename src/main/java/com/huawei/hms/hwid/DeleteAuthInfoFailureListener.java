/*
 * Failure callback for a delete-auth-info task. It reads the status code from the task's
 * ApiException, logs it, releases a waiting CountDownLatch and passes the code to the callback.
 * DeleteAuthInfoSuccessListener shares the same latch and callback shape but reports 0 instead.
 */
package com.huawei.hms.hwid;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.tools.HuaweiIdAuthTool;
import com.huawei.hms.support.log.HMSLog;

import java.util.concurrent.CountDownLatch;

public final class DeleteAuthInfoFailureListener implements OnFailureListener {
    public final Task task;

    public final CountDownLatch latch;

    public final HuaweiIdAuthTool.a callback;


    public DeleteAuthInfoFailureListener(Task task, CountDownLatch latch, HuaweiIdAuthTool.a callback) {
        this.task = task;
        this.latch = latch;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        // The code is read from the task's own exception, not from the e parameter, and that
        // exception must be an ApiException for the cast to succeed.
        int retCode = ((ApiException)task.getException()).getStatusCode();
        HMSLog.i("[HUAWEIIDSDK]HuaweiIdAuthTool", "deleteAuthInfo fail: " + retCode);
        // The latch is released before the callback runs, so a thread blocked in await may resume
        // while callback.a is still executing.
        latch.countDown();
        callback.a(retCode);
    }
}
