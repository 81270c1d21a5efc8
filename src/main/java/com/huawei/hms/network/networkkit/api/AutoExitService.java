package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the process auto exit service: it ends the service process once it is no longer
 * needed.
 */
public interface AutoExitService {
    /**
     * Arms the auto exit.
     */
    void scheduleExit();

    /**
     * Cancels a pending auto exit.
     */
    void cancel();

    /**
     * @return the service registered in the hub
     */
    static AutoExitService get() {
        return ServiceHub.getAll(AutoExitService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no AutoExitService registered"));
    }
}
