package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the resident counter: it counts the time the process stays resident each day.
 */
public interface ResidentCounterService {
    /**
     * Residence ended: the running stint is added to today's time.
     */
    void onResidentEnd();

    /**
     * @param intent the intent about to be executed
     * @return true when the counter lets residence run for it
     */
    boolean isAllowResident(ProcessResidentIntent intent);

    /**
     * An intent was executed: counting starts unless a stint already runs.
     *
     * @param intent the intent executed
     * @param isUpdate true when residence was already running
     */
    void onIntentExecuted(ProcessResidentIntent intent, boolean isUpdate);

    /**
     * @return resident time of today (ms), the running stint included
     */
    long getTodayResidentTime();

    /**
     * @return the counter registered in the hub
     */
    static ResidentCounterService get() {
        return ServiceHub.getAll(ResidentCounterService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no ResidentCounterService registered"));
    }
}
