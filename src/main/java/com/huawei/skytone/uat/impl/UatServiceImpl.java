/*
 * Registered with Hive as the local UatService. It builds one UatCache and one UatGetterImpl
 * shared by a UatGetter and a UatInvalid. get and handleInvalid start their task and block the
 * calling thread until the final result, which is why both check they are not on the UI thread.
 */
package com.huawei.skytone.uat.impl;

import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.uat.Uat;
import com.huawei.skytone.uat.service.UatService;

/**
 * 登陆帐号信息获取与缓存实现类
 *
 */
@HiveService(from = UatService.class, name = "UatService", type = HiveService.Type.LOCAL)
public class UatServiceImpl implements UatService {
    private final static String TAG = "UatServiceImpl";
    /**
     * Uat信息缓存处理类
     */
    private final UatCache cache = new UatCache();

    /**
     * 网络请求
     */
    private final UatGetter uatGetter;

    /**
     * 令牌失效
     */
    private final UatInvalid uatInvalid;

    public UatServiceImpl() {
        Logger.i(TAG, "UatServiceImpl() create");
        // Sharing one impl means both tasks use the same cache and rate-limit state. The UatGetter
        // constructor registers on EventBus, so creating this service also starts listening for
        // silent account updates.
        UatGetterImpl uatGetterImpl = new UatGetterImpl(this.cache);
        this.uatGetter = new UatGetter(uatGetterImpl);
        this.uatInvalid = new UatInvalid(uatGetterImpl);
    }

    @Override
    public Uat get() {
        // In debug builds the call is asserted to be off the UI thread; otherwise the warning is
        // logged on every call, whichever thread it is on.
        if (Logger.isSupportDebug()) {
            // DEBUG模式，访问线程会检查是否在UI线程上，如果在则抛出Exception
            ThreadUtils.assertOnBackgroundThread();
        } else {
            // 非DEBUG模式，访问线程检查是否在UI线程上，如果在给出提醒
            Logger.w(TAG, "get(), Must be called on a thread other than UI.");
        }
        Promise<Uat> uatPromise = this.uatGetter.fetchUat();
        // The wait is bounded at 45000 ms, whereas handleInvalid waits through getFinalResult with
        // no timeout argument.
        Uat uat = uatPromise.getFinalResult(45000);
        Logger.d(TAG, "getUat () uat:" + uat);
        return uat;
    }

    @Override
    public Uat handleInvalid(String uid) {
        if (Logger.isSupportDebug()) {
            // DEBUG模式，访问线程会检查是否在UI线程上，如果在则抛出Exception
            ThreadUtils.assertOnBackgroundThread();
        } else {
            // 非DEBUG模式，访问线程检查是否在UI线程上，如果在给出提醒
            Logger.w(TAG, "handleInvalid(), Must be called on a thread other than UI.");
        }
        Promise<Uat> promise = this.uatInvalid.invalidate6(uid);
        Uat uat = promise.getFinalResult();
        Logger.d(TAG, "handleInvalid() uat:" + uat);
        return uat;
    }

    @Override
    public boolean isUatValid() {
        // Reads only the flag, which defaults to true, and does not check whether a uid or token
        // is actually stored.
        return cache.isUatValid();
    }

}
