package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.timer.lighttimer.interf.ILightTimer;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the light timer (timer tasks kept in memory).
 */
public interface LightTimer extends ILightTimer {
    /**
     * @return the light timer registered in the hub
     */
    static LightTimer get() {
        return ServiceHub.getAll(LightTimer.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no LightTimer registered"));
    }
}
