package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the resident service: keeps the process resident while some source asks for it.
 */
public interface ResidentService {
    /**
     * Adds (or replaces) the intent of its source.
     */
    void weaveIn(ProcessResidentIntent intent);

    /**
     * @return true when the source holds an intent
     */
    boolean hasResidentIntent(String source);

    /**
     * Drops the intent of the source.
     */
    void moveOut(String source);

    /**
     * @return the service registered in the hub
     */
    static ResidentService get() {
        return ServiceHub.getAll(ResidentService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no ResidentService registered"));
    }
}
