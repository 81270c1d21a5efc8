package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;

/**
 * SmartPredictConfig handler: copies a parsable delivered config.
 */
public class SmartPredictConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(SmartPredictConfig.class, originConfig -> {
            SmartPredictConfig config = GsonWrapper.parseObject(rsp.getSmartPredictConfig(), SmartPredictConfig.class);
            if (config != null) {
                originConfig.copy(config);
            }
        });
    }
}
