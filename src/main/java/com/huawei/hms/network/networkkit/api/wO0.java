package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the resident controller: it starts the means that keep the process resident
 * and stops them again.
 */
public interface wO0 {
    /**
     * Starts keeping the process resident.
     */
    void a();

    /**
     * Stops keeping the process resident.
     */
    void b();

    /**
     * @return the controller registered in the hub
     */
    static wO0 get() {
        return ServiceHub.getAll(wO0.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no wO0 registered"));
    }
}
