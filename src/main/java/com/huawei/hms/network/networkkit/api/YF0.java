package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.promotion.PromotionConfig;

/**
 * Promotion config handler: the condition popup interval.
 */
public class YF0 implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        // The lambda changes only the condition popup interval of the config that W60.b hands in.
        W60.b(PromotionConfig.class, originConfig -> originConfig.setConditionPopInterval(rsp.getConditionPopInterval()));
    }
}
