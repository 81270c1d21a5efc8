/*
 * Snapshots the cached validity flag when it is created, then compares it with the current flag in
 * trySendChange and posts an account event on the default EventBus only when the flag has flipped.
 * Callers create it before an operation that may change the cache and call trySendChange after
 * that operation's promise completes.
 */
package com.huawei.skytone.uat.impl;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * uat 缓存状态变化
 *
 */
public class UatCacheChange {

    private static final String TAG = "UatCacheChange";

    /**
     * 缓存处理类
     */
    private final UatCache cache;

    /**
     * 旧的uat状态
     */
    private final boolean oldUatValid;

    private UatCacheChange(UatCache cache) {
        this.cache = cache;
        // Captured here rather than in trySendChange, so the instance must be built before the
        // cache is modified.
        this.oldUatValid = cache.isUatValid();
    }

    public static UatCacheChange of(UatCache cache) {
        return new UatCacheChange(cache);
    }

    /**
     * 尝试发送uat改变
     */
    void trySendChange() {
        // If the flag did not change (true to true, or false to false), neither branch fires and
        // no event is posted.
        boolean newUatValid = cache.isUatValid();
        Logger.d(TAG, "trySendChange() oldUatValid:" + oldUatValid + ",newUatValid:" + newUatValid);

        // 用户信息无效时候发送Event HwAccountEvent.ST_INVALID
        if (oldUatValid && !newUatValid) {
            // The account attached to the event is read from the HMS service's cache at send time,
            // not at snapshot time.
            EventBus.getDefault().post(HwAccountEvent.ST_INVALID
                    .setHwAccount(Hive.INST.route(HmsService.class).getHwAccountFromCache()));
            Logger.d(TAG, "trySendChange() old(ok)->new(fail), send uatInvalid");
        }

        // 更新用户信息
        if (!oldUatValid && newUatValid) {
            EventBus.getDefault().post(HwAccountEvent.USER_CHANGE
                    .setHwAccount(Hive.INST.route(HmsService.class).getHwAccountFromCache()));
            Logger.d(TAG, "trySendChange() old(fail)->new(OK), send userChange");
        }
    }
}
