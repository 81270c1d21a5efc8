package com.huawei.hms.network.networkkit.api;

import android.text.TextUtils;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;

/**
 * Intelligent (smart recommend) config handler.
 */
public class IntelligentConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        final String smartRecommendConfig = rsp.getSmartRecommendConfig();
        if (TextUtils.isEmpty(smartRecommendConfig)) {
            return;
        }
        ParametersHandler.saveConfigurable(IntelligentConfig.class, originConfig -> {
            IntelligentConfig config = GsonWrapper.parseObject(smartRecommendConfig, IntelligentConfig.class);
            if (config != null) {
                originConfig.copy(config);
            }
        });
    }
}
