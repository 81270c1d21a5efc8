/*
 * Timer listener that, on expiry, routes to the location service's onPolicyTimerTimeUp, which the
 * state machine handles.
 */
package com.huawei.skytone.outbound.location;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.timer.TimerListener;

/**
 * 定位定时器监听
 */
public class LocationTimerListener implements TimerListener {
    @Override
    public void timeUp() {
        Hive.INST.route(LocationService.class).onPolicyTimerTimeUp();
    }
}
