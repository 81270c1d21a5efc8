/*
 * Runs HwIDFacade.onServiceTokenInvalid as a Task on TASK_EXECUTOR through one shared instance.
 * start passes a null argument, reads the Promise result and returns it only when the code is 0;
 * otherwise it logs and returns null. With the Void type, both paths give null. The callable
 * catches any Exception from the facade and returns null, so such a failure is only logged.
 */
package com.huawei.android.vsim.logic.hwid;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;

import java.util.concurrent.Callable;

/**
 * Service Token 失效的时候处理逻辑
 *
 */


public class ServiceTokenInvalidTask extends Task<Void, Void> {
    private static final String TAG = "ServiceTokenInvalidTask";
    private static final ServiceTokenInvalidTask INSTANCE = new ServiceTokenInvalidTask();

    private ServiceTokenInvalidTask() {
    }

    public static ServiceTokenInvalidTask getInstance() {
        return INSTANCE;
    }

    public Void start() {
        Promise.Result<Void> promise = super.start(null).result();
        if (promise != null && promise.getCode() == 0) {
            return promise.getResult();
        }
        LogX.i(TAG, "execute service token invalid task failed.");
        return null;
    }

    @Override
    protected Promise<Void> run(Void arg) {
        return Promise.supplyAsync(new OnServiceTokenInvalidCallBack(), TASK_EXECUTOR);
    }

    static class OnServiceTokenInvalidCallBack implements Callable {
        @Override
        public Void call() throws Exception {
            try {
                LogX.i(TAG, "do onServiceTokenInvalid task");
                HwIDFacade.getInstance().onServiceTokenInvalid();
            } catch (Exception e) {
                LogX.e(TAG, "onServiceTokenInvalid error:" + e.getMessage());
            }
            return null;
        }
    }
}
