package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the process auto exit service: it ends the service process once it is no longer
 * needed.
 */
public interface z6 {
    /**
     * Arms the auto exit.
     */
    void a();

    /**
     * Cancels a pending auto exit.
     */
    void cancel();

    /**
     * @return the service registered in the hub
     */
    static z6 get() {
        return ServiceHub.getAll(z6.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no z6 registered"));
    }
}
