package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.shakingfence.ShakingFenceConfig;

/**
 * Shaking fence config handler.
 */
public class ShakingFenceConfigHandler implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        W60.b(ShakingFenceConfig.class, originConfig -> {
            originConfig.setShakingFenceDetectPeriod(rsp.getShakingFenceDetectPeriod());
            originConfig.setShakingFenceLeaveTimes(rsp.getShakingFenceLeaveTimes());
            originConfig.setShakingFenceLongestDuration(rsp.getShakingFenceLongestDuration());
            originConfig.setShakingFenceTriggerTimes(rsp.getShakingFenceTriggerTimes());
        });
    }
}
