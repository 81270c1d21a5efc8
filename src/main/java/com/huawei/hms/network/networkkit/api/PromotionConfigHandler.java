package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.promotion.PromotionConfig;

/**
 * Promotion config handler: the condition popup interval.
 */
public class PromotionConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(PromotionConfig.class, originConfig -> originConfig.setConditionPopInterval(rsp.getConditionPopInterval()));
    }
}
