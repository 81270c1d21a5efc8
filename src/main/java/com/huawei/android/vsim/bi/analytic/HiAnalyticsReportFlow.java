/*
 * Handles dispatched event type 2 by having the analytics service flush its queued events on a
 * background thread, but only after every gating check in canReport passes. The checks require the
 * China region, a network type other than 0, the vsim not in master-card status, and privacy
 * consent. Any failed check ends handling silently or with a warning. Other event types that pass
 * the checks are only logged.
 */
package com.huawei.android.vsim.bi.analytic;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.utils.LogUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * 定时上报华为分析流程，只有华为分析事件处理
 *
 */
@Bean(age = 60)
public class HiAnalyticsReportFlow extends Flow implements Dispatcher.Handler {

    private static final String TAG = "HiAnalyticsReportFlow";

    /* 定时上报华为分析 */
    @Override
    @OnEvent(2)
    public void handleEvent(int type, Bundle bundle) {
        LogX.i(TAG, "handle event " + type);

        // Gating runs before the type check, so an unmatched type is logged only when every
        // condition holds.
        if (!canReport()) {
            return;
        }

        if (type == 2) {
            // The call to onReport is submitted to the global executor, so handleEvent returns
            // without waiting for it.
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    Hive.INST.route(HiAnalyticsService.class).onReport();
                }
            });
        } else {
            LogX.i(TAG, "no event match " + type);
        }
    }

    private boolean canReport() {
        // Returns false at the first failing condition. The region check returns without logging;
        // each later check logs a warning.
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return false;
        }
        if (Hive.INST.route(VSimUtilService.class).getNetworkType() == 0) {
            LogX.w(TAG, "network not connected, return.");
            return false;
        }

        if (LogUtils.isMasterStatus()) {
            LogX.w(TAG, "vsim is master card status, return.");
            return false;
        }

        // 没有打开隐私策略，也不打开华为分析收集
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.w(TAG, "has not allowed privacy, return.");
            return false;
        }

        return true;
    }
}
