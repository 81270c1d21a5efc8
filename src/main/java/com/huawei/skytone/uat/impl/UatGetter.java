/*
 * Front-end task for UatGetterImpl: fetchUat starts it with the default request, and runGetter
 * delegates to the impl. runGetter wraps that call in a UatCacheChange snapshot so listeners hear
 * about validity flips once the promise completes. The constructor also subscribes to EventBus.
 * When a silent HMS update succeeds and neither task is running the default request, it resets
 * rate limiting and starts a fetch carrying the event's account.
 */
package com.huawei.skytone.uat.impl;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.uat.Uat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * uat 获取Task
 *
 */
public class UatGetter extends Task<Uat, UatGetterImpl.GetterReq> {
    private static final String TAG = "UatGetter";

    private final UatGetterImpl impl2;

    @Override
    public Promise<Uat> run(UatGetterImpl.GetterReq req) {
        return runGetter(req);
    }

    UatGetter(UatGetterImpl impl) {
        EventBus.getDefault().register(this);
        impl2 = impl;
    }

    @Subscribe
    public void onHwAccountEvent2(HwAccountEvent event) {
        if (event != HwAccountEvent.HMS_SILENT_UPDATE_SUCCESS) {
            return;
        }

        // Both this task and the impl are checked, so the automatic update is skipped while either
        // is already handling a default fetch.
        if (!isRunning(UatGetterImpl.GetterReq.DEFAULT_REQ) && !impl2.isRunning(UatGetterImpl.GetterReq.DEFAULT_REQ)) {
            // reset returns true, clearing the stored update time, only when there is no valid
            // cached token. With a valid token cached, the silent update triggers nothing.
            if (impl2.getUatGetterController().reset()) {
                HwAccount hwAccount = event.getHwAccount();
                Logger.d(TAG, "onHwAccountEvent() hms updateSuccess, Auto update Uat, hwAccount:" + hwAccount);
                // Passing the event's account lets the impl use its uid and authorization code
                // directly instead of asking HMS for an account.
                start(new UatGetterImpl.GetterReq(hwAccount));
            }
        } else {
            Logger.d(TAG, "onHwAccountEvent() hms updateSuccess, Auto update cancel, getter task running");
        }
    }

    public Promise<Uat> fetchUat() {
        Logger.d(TAG, "start().");
        return super.start(UatGetterImpl.GetterReq.DEFAULT_REQ);
    }

    protected Promise<Uat> runGetter(UatGetterImpl.GetterReq req) {
        Logger.d(TAG, "run().");

        // The snapshot is taken before impl.start so that any flag change made by the impl is seen
        // by trySendChange.
        UatCacheChange change = UatCacheChange.of(impl2.getCache());
        Promise<Uat> promise = impl2.start(req);
        // The callback runs asynchronously after completion; the caller receives the impl's
        // promise, which does not wait for the event to be sent.
        promise.thenAcceptAsync(result -> logResult(change, result));
        return promise;
    }

    /**
     * 处理获取到的结果
     *
     * @param change 缓存，需要发送改变到缓存监听者
     * @param result 结果
     */
    private static void handleGetterResult(UatCacheChange change, Promise.Result result) {
        Logger.i(TAG, "handleUatGetter run end, uat:" + PromiseUtils.getResult(result, (Uat) null));
        change.trySendChange();
    }

    public static void logResult(UatCacheChange change, Promise.Result result) {
        handleGetterResult(change, result);
    }
}
