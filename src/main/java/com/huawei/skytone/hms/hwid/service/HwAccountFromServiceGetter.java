/*
 * A Task that refreshes the account through an AccountService and reports it as a CommonResult.
 * run asks the service to handle GET_ACCESS_TOKEN silently. buildRunResult then turns the integer
 * code into a result and attaches the cached account only when the code is 0. start adds a debug
 * log of the outcome without changing the promise it returns.
 */
package com.huawei.skytone.hms.hwid.service;

import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;

public class HwAccountFromServiceGetter extends Task<CommonResult<HwAccount>, Void> {

    private static final String TAG = "HwAccountFromServiceGetter";


    private final AccountService service;

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    public HwAccountFromServiceGetter(AccountService service) {
        this.service = service;
    }

    public Promise<CommonResult<HwAccount>> start() {
        Logger.d(TAG, "start() ...");
        Promise<CommonResult<HwAccount>> promise = super.start(null);
        // The logging continuation is not chained into the returned promise, so callers receive
        // the task result directly.
        promise.thenAcceptAsync(HwAccountFromServiceGetter::onEnd);
        return promise;
    }

    public static void onEnd(Promise.Result<CommonResult<HwAccount>> promiseResult) {
        CommonResult<HwAccount> result = PromiseUtils.getResult(promiseResult, null);
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "end() :" + (result == null ? "NULL" : result.getResult()));
        }
    }

    @Override
    protected Promise<CommonResult<HwAccount>> run(Void arg1) {
        return service.updateBySilent(StateEvent.GET_ACCESS_TOKEN)
                .thenApplyAsync(this::buildRunResult);
    }

    public Promise.Result<CommonResult<HwAccount>> buildRunResult(Promise.Result<Integer> promiseResult) {
        // A missing code becomes -100. With code 0, the result is getHwAccountFromCache(), which
        // may still be null if the user is logged out; any other code leaves the result empty.
        final int code = PromiseUtils.getResult(promiseResult, -100);
        CommonResult<HwAccount> result = new CommonResult<>();
        result.setCode(code);
        if (code == 0) {
            result.setResult(service.getHwAccountFromCache());
        }
        return new Promise.Result<>(0, result);
    }

}
