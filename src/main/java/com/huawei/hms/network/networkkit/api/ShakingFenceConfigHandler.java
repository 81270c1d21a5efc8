package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.shakingfence.ShakingFenceConfig;

/**
 * Shaking fence config handler.
 */
public class ShakingFenceConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(ShakingFenceConfig.class, originConfig -> {
            originConfig.setShakingFenceDetectPeriod(rsp.getShakingFenceDetectPeriod());
            originConfig.setShakingFenceLeaveTimes(rsp.getShakingFenceLeaveTimes());
            originConfig.setShakingFenceLongestDuration(rsp.getShakingFenceLongestDuration());
            originConfig.setShakingFenceTriggerTimes(rsp.getShakingFenceTriggerTimes());
        });
    }
}
