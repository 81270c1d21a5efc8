/*
 * Collects for the pay-failed trigger and caps the runs per calendar day. preCheck adds a daily
 * limit and an MCC policy lookup to the base switch check. doCollect runs the base request rounds,
 * then updates the stored count and time.
 */
package com.huawei.android.vsim.net.alipay.collect.impl;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.DateUtils;

/**
 * 针对支付业务触发的IP外推白名单采集类
 *
 */
public class AlipayFailedCollector extends BaseIpWhiteListCollector {
    private static final String TAG = "AlipayFailedCollector";

    @Override
    public boolean preCheck() {
        if (!super.preCheck()) {
            return false;
        }
        int limitTimes = getPolicyInfo().getAlipayTimes();
        long collectTime = AlipayCollectSpManager.getInstance().getLastPayFailedCollectTime();
        int collectTimes = AlipayCollectSpManager.getInstance().getLastPayFailedCollectTimes();
        // Example: with a limit of 2 and two runs stored today, 2 >= 2 blocks; runs stored
        // yesterday fail isSameDay and don't count.
        if (DateUtils.isSameDay(System.currentTimeMillis(), collectTime) && collectTimes >= limitTimes) {
            LogX.i(TAG, "pay failed scenery, execute time larger than limit times in one day");
            return false;
        }
        // 根据mcc获取采集概率
        if (getVsimMccMatchedProportion() == -1) {
            return false;
        }
        return true;
    }

    @Override
    public void doCollect() {
        super.doCollect();
        int times = AlipayCollectSpManager.getInstance().getLastPayFailedCollectTimes();
        long collectTime = AlipayCollectSpManager.getInstance().getLastPayFailedCollectTime();
        // The count resets to 1 on the first run of a new day, or when no time is stored yet (0).
        if (collectTime != 0 && DateUtils.isSameDay(System.currentTimeMillis(), collectTime)) {
            AlipayCollectSpManager.getInstance().setLastPayFailedCollectTimes(times + 1);
        } else {
            AlipayCollectSpManager.getInstance().setLastPayFailedCollectTimes(1);
        }
        AlipayCollectSpManager.getInstance().setLastPayFailedCollectTime(System.currentTimeMillis());
    }
}
