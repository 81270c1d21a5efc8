/*
 * Receives timer expiry and forwards it to PredicationService.onCheckTimeUp;
 * PredicationTimerEntity names this class as its listener.
 */
package com.huawei.skytone.outbound.predication;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.timer.TimerListener;

/**
 * Predication TimerListener
 */
public class PredicationTimerListener implements TimerListener {
    @Override
    public void timeUp() {
        Hive.INST.route(PredicationService.class).onCheckTimeUp();
    }
}
