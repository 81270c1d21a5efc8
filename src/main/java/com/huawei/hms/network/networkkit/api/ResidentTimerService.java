package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the resident timer: it times the executed resident intent and checks the
 * residence at intervals while it lasts.
 */
public interface ResidentTimerService {
    /**
     * Stops the timer: no timeout and no check runs any more.
     */
    void stop();

    /**
     * Residence began.
     */
    void onResidentBegin();

    /**
     * (Re)arms the timer for the executed intent.
     *
     * @param intent the executed intent
     * @param onTimeout run when the intent's time is over (a residence that is long-term or without
     *     time limit has none)
     * @param onCheck run at each check while residence lasts
     */
    void start(ProcessResidentIntent intent, Runnable onTimeout, Runnable onCheck);

    /**
     * @return the timer registered in the hub
     */
    static ResidentTimerService get() {
        return ServiceHub.getAll(ResidentTimerService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no ResidentTimerService registered"));
    }
}
