package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.iaware.FenceBaysUpdateOnChargeConfig;

/**
 * Handler of the fence bayes update interval on charge and the fence download random.
 */
public class FenceBaysUpdateOnChargeConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(FenceBaysUpdateOnChargeConfig.class, originConfig -> {
            originConfig.setFenceBayesUpdInervalOnCharge(rsp.getFenceBayesUpdInervalOnCharge());
            originConfig.setFenceDownloadRandom(rsp.getFenceDownloadRandom());
        });
    }
}
