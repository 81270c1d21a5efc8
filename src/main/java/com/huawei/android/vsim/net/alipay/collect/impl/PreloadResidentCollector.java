/*
 * Collects on preload residency. preCheck adds a minimum period since the last completed
 * collection and a random draw weighted by the MCC proportion. doCollect waits one minute, runs
 * the base request rounds, then records the time.
 */
package com.huawei.android.vsim.net.alipay.collect.impl;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.secure.SafeRandom;

/**
 * 针对漫游驻留触发的IP外推白名单采集类
 *
 */
public class PreloadResidentCollector extends BaseIpWhiteListCollector {
    private static final String TAG = "PreloadResidentCollector";

    @Override
    public boolean preCheck() {
        if (!super.preCheck()) {
            return false;
        }
        int period = getPolicyInfo().getPeriod();
        long collectTime = AlipayCollectSpManager.getInstance().getLastCollectTime();
        long time = System.currentTimeMillis() - collectTime;
        // The period is in seconds. Example: period 3600 and a last run 30 minutes ago give
        // 1,800,000 ms < 3,600,000 ms, so the check fails.
        if (time < period * 1000L) {
            LogX.i(TAG, "last collect success time span less than period, return. period: " + period);
            return false;
        }
        int proportion = getVsimMccMatchedProportion();
        if (proportion == -1) {
            LogX.i(TAG, "mcc match failed. return");
            return false;
        }
        return rollDice(proportion);
    }

    @Override
    public void doCollect() {
        // 延迟1分钟后执行采集
        LogX.i(TAG, "delay " + 1 + " min to execute");
        try {
            Thread.sleep(60 * 1000);
        } catch (InterruptedException e) {
            LogX.i(TAG, "do PreloadResidentCollect delay failed.");
            // An interrupted wait returns without collecting or updating the last collect time.
            return;
        }
        super.doCollect();
        // Stored only after the rounds finish, so the period counts from the end of the last
        // completed collection.
        AlipayCollectSpManager.getInstance().setLastCollectTime(System.currentTimeMillis());
    }

    private boolean rollDice(int proportion) {
        int dice = SafeRandom.nextInt(100);
        LogX.i(TAG, "roll dice, proportion: " + proportion + " , dice: " + dice);
        // Uses <=, so a draw equal to the proportion still passes: with proportion 30, a dice of
        // 30 passes and 31 fails.
        return dice <= proportion;
    }
}
