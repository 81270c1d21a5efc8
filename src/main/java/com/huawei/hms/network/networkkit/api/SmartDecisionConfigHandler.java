package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.outbound.SmartDecisionConfig;

/**
 * SmartDecisionConfig handler: copies a parsable delivered config.
 */
public class SmartDecisionConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(SmartDecisionConfig.class, originConfig -> {
            SmartDecisionConfig config = GsonWrapper.parseObject(rsp.getSmartDecisionConfig(), SmartDecisionConfig.class);
            if (config != null) {
                originConfig.copy(config);
            }
        });
    }
}
