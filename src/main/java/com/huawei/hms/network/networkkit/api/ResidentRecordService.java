package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

import java.util.List;

/**
 * Service hub group of the resident record service: it records the residence changes and the intents
 * that ask for residence.
 */
public interface ResidentRecordService {
    /**
     * Records the intents that currently need residence; by default they are written to the log.
     *
     * @param intents the intents that need residence
     */
    default void recordActiveIntents(List<ProcessResidentIntent> intents) {
        Logger.i("ResidentRecord", "active resident intents: " + intents);
    }

    /**
     * Records a residence change.
     *
     * @param state 0 entered residence, 1 left it
     */
    void recordStateChange(int state);

    /**
     * Records an intent woven in; by default it is written to the log.
     *
     * @param intent the intent
     */
    default void recordWeaveIn(ProcessResidentIntent intent) {
        Logger.i("ResidentRecord", "resident intent woven in: " + intent);
    }

    /**
     * @return the record service registered in the hub
     */
    static ResidentRecordService get() {
        return ServiceHub.getAll(ResidentRecordService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no ResidentRecordService registered"));
    }
}
