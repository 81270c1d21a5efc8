/*
 * Persists the values both collectors use to throttle themselves: the time of the last preload
 * collection, and the time and same-day count of pay-failed collections. All values live in one
 * shared-preference store, and the setters use the Sync put variants.
 */
package com.huawei.android.vsim.net.alipay.collect.impl;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

/**
 * AlipayIp采集数据持久存储管理类
 *
 */
public class AlipayCollectSpManager extends BaseSpManager {
    private static final String TAG = "AlipayCollectSpManager";
    /**
     * Created eagerly here, so the null check in getInstance only acts if the field is ever
     * cleared; the public constructor can still make extra instances over the same store.
     */
    private static volatile AlipayCollectSpManager instance = new AlipayCollectSpManager();

    public AlipayCollectSpManager() {
        super("alipay_ip_collect_info", true);
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static AlipayCollectSpManager getInstance() {
        if (instance == null) {
            synchronized (AlipayCollectSpManager.class) {
                if (instance == null) {
                    instance = new AlipayCollectSpManager();
                }
            }
        }
        return instance;
    }

    public void setLastCollectTime(long time) {
        putLongSync("last_alipay_collect_time", time);
    }

    public long getLastCollectTime() {
        // Returns 0 when nothing is stored, which makes the elapsed time in
        // PreloadResidentCollector huge, so the first period check passes.
        return getLong("last_alipay_collect_time", 0);
    }

    public void setLastPayFailedCollectTime(long time) {
        putLongSync("last_pay_failed_collect_time", time);
    }

    public long getLastPayFailedCollectTime() {
        // 0 means no pay-failed run recorded; AlipayFailedCollector then starts the day count at
        // 1.
        return getLong("last_pay_failed_collect_time", 0);
    }

    public void setLastPayFailedCollectTimes(int times) {
        putIntSync("last_pay_failed_collect_times", times);
    }

    public int getLastPayFailedCollectTimes() {
        return getInt("last_pay_failed_collect_times", 0);
    }
}
