/*
 * Fetches the account's token and user ID bundle through one shared Task instance, running the
 * lookup asynchronously with a 10-second limit. run casts its argument to the force-auth flag and
 * wraps a GetAccountInfoCallBack in a Promise. runAccountInfoTask starts the task with the flag
 * and reads result(). If there is no result or the code is nonzero, it repeats the lookup directly
 * on the calling thread.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;

import java.util.Timer;
import java.util.concurrent.Callable;

class GetAccountInfoTask extends Task {

    private static final String TAG = "GetAccountInfoTask";

    private static final Timer timer = new Timer();

    private static final GetAccountInfoTask instance = new GetAccountInfoTask();

    private GetAccountInfoTask() {
    }

    public static GetAccountInfoTask getInstance() {
        return instance;
    }

    static class GetAccountInfoCallBack implements Callable {

        private boolean forceAuth = false;

        GetAccountInfoCallBack(boolean isForceAuth) {
            this.forceAuth = isForceAuth;
        }

        @Override
        public Object call() throws Exception {
            return fetchAccountInfo();
        }

        public Bundle fetchAccountInfo() throws Exception {
            Bundle accountInfo = new Bundle();

            try {
                LogX.i(TAG, "getSTAndUID isForceAuth=" + forceAuth);
                // Any exception is logged and the empty Bundle created above is returned, so call
                // itself does not throw.
                accountInfo = HwIDFacade.getInstance().getSTAndUID(forceAuth);
            } catch (Exception e) {
                LogX.e(TAG, "getAccountInfo error:" + e.getMessage());
            }
            return accountInfo;
        }
    }

    public Bundle getAccountInfo() {
        return runAccountInfoTask(false);
    }

    public Bundle runAccountInfoTask(Boolean isForceAuth){
        Bundle info = null;
        Promise.Result<Bundle> result = super.start(isForceAuth).result();
        if (result == null || result.getCode() != 0) {
            LogX.e(TAG, "execute get accountInfo task failed.");
            // The fallback always passes false, so a forced request becomes a non-forced one here.
            info = HwIDFacade.getInstance().getSTAndUID(false);
        } else {
            info = result.getResult();
        }
        return info;
    }

    protected Promise<Bundle> createAccountInfoPromise(Boolean isForceAuth) {

        GetAccountInfoCallBack callBack = new GetAccountInfoCallBack(isForceAuth);
        // 10 * 1000L gives a limit of 10 000 ms; the single static Timer is shared by every
        // promise built here.
        return Promise.supplyAsync(callBack, TASK_EXECUTOR, timer, 10 * 1000L); //10秒超时
    }

    @Override
    public Promise run(Object o) {
        // A non-Boolean argument throws ClassCastException, and a null one fails when unboxed into
        // the callback's boolean.
        return createAccountInfoPromise((Boolean)o);
    }
}
