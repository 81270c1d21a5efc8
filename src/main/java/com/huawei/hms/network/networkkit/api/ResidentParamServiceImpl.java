package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.processresident.ResidentPolicyParameter;
import com.huawei.skytone.service.config.ConfigurableService;

/**
 * Resident parameters, read from the assembled resident policy ({@link ResidentPolicyParameter}):
 * residence must be enabled, and the daily limit (seconds) less today's counted time is what is left.
 */
public class ResidentParamServiceImpl implements ResidentParamService {
    @Override
    public long getRemainingTime() {
        long limit = parameter().getResidentDailyLimit() * 1000L;
        return Math.max(0L, limit - ResidentCounterService.get().getTodayResidentTime());
    }

    @Override
    public boolean isResidentDisabled() {
        return !parameter().isResidentEnabled();
    }

    @Override
    public boolean isIntentFinished(ProcessResidentIntent intent) {
        return intent.getDuration() == 0L;
    }

    private static ResidentPolicyParameter parameter() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(ResidentPolicyParameter.class);
    }
}
