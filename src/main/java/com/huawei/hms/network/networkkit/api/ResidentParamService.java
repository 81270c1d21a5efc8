package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the resident parameters: whether residence is allowed and how much of today's
 * resident time is left.
 */
public interface ResidentParamService {
    /**
     * @return resident time left today (ms); 0 when none is left
     */
    long getRemainingTime();

    /**
     * @return true when residence is not allowed
     */
    boolean isResidentDisabled();

    /**
     * @param intent a manual resident intent
     * @return true when the intent is finished (its duration is used up)
     */
    boolean isIntentFinished(ProcessResidentIntent intent);

    /**
     * @return the parameter service registered in the hub
     */
    static ResidentParamService get() {
        return ServiceHub.getAll(ResidentParamService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no ResidentParamService registered"));
    }
}
