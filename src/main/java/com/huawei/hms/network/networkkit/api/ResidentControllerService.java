package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the resident controller: it starts the means that keep the process resident
 * and stops them again.
 */
public interface ResidentControllerService {
    /**
     * Starts keeping the process resident.
     */
    void startResident();

    /**
     * Stops keeping the process resident.
     */
    void stopResident();

    /**
     * @return the controller registered in the hub
     */
    static ResidentControllerService get() {
        return ServiceHub.getAll(ResidentControllerService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no ResidentControllerService registered"));
    }
}
