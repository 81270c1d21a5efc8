package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.outbound.SmartPredictConfig;

/**
 * SmartPredictConfig handler: copies a parsable delivered config.
 */
public class SmartPredictConfigHandler implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        W60.b(SmartPredictConfig.class, originConfig -> {
            SmartPredictConfig config = GsonWrapper.parseObject(rsp.getSmartPredictConfig(), SmartPredictConfig.class);
            if (config != null) {
                originConfig.copy(config);
            }
        });
    }
}
