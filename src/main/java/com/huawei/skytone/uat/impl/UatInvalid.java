/*
 * Handles a report that the token for a uid is invalid. It marks the cached token invalid and
 * invalidates the cached HMS account. Then, depending on UatInvalidController, it either refetches
 * through UatGetterImpl or returns a code-90042 result without any network call. The start and run
 * overrides route to invalidate6 and runInvalid. A UatCacheChange snapshot taken first lets
 * listeners get an event once the result arrives.
 */
package com.huawei.skytone.uat.impl;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.uat.Uat;

/**
 * 令牌失效事务处理类
 *
 */
public class UatInvalid extends Task<Uat, String> {
    private static final String TAG = "UatInvalid";
    private final UatGetterImpl impl;

    UatInvalid(UatGetterImpl impl) {
        this.impl = impl;
    }

    public Promise<Uat> invalidate6(String uid) {
        Logger.d(TAG, "start() ");
        return super.start(uid);
    }

    /**
     * 处理令牌失效事务
     *
     * @param uid 令牌UID
     * @return 令牌信息
     */
    protected Promise<Uat> runInvalid(String uid) {
        Logger.d(TAG, "run() ");
        // Taken before clearAll, so a valid-to-invalid flip is reported unless the refetch sets
        // the flag back to true.
        UatCacheChange change = UatCacheChange.of(impl.getCache());

        // With the flag false, UatGetterImpl will not serve the cached token and hasValidUat
        // fails.
        impl.getCache().clearAll();
        HwAccountCache.getInstance().invalidate();

        // 更新缓存，通知监听
        Promise<Uat> promise;
        // A new controller each time is enough because its state is stored under the InvalidUid
        // and InvalidTime keys in the shared store.
        UatInvalidController hwIdStInvalidController = new UatInvalidController();
        if (!hwIdStInvalidController.shouldRetry(uid)) {
            // On no retry, the flag stays false, so a previously valid token produces an
            // ST_INVALID event.
            promise = Promise.success(new Uat().setCode(90042).setUid(uid));
        } else {
            // Removing updateTime makes isFrequently read -1 and return false, so the refetch
            // reaches the server even within five minutes of the last request.
            impl.getCache().clearUat();
            // DEFAULT carries no account, so the impl fetches a fresh account from HMS.
            promise = impl.start(UatGetterImpl.GetterReq.DEFAULT);
        }
        // The event callback runs asynchronously; the returned promise does not wait for it.
        promise.thenAcceptAsync(result -> onInvalidResult(change, result));
        return promise;
    }

    @Override
    public Promise<Uat> start(String arg) {
        return invalidate6(arg);
    }

    @Override
    public Promise<Uat> run(String arg) {
        return this.runInvalid(arg);
    }

    /**
     * 处理Invalid结果
     *
     * @param change 缓存
     * @param result 结果
     */
    private static void handleInvalidResult(UatCacheChange change, Promise.Result result) {
        Uat uat = PromiseUtils.getResult(result, (Uat) null);
        Logger.i(TAG, "handleInvalid() uat:" + uat);
        change.trySendChange();
    }

    /**
     * 登录失效处理任务
     *
     * @param change 缓存管理类
     * @param result 处理的结果
     */
    public static void onInvalidResult(UatCacheChange change, Promise.Result result) {
        handleInvalidResult(change, result);
    }
}
