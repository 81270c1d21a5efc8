package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.config.GetParametersConfig;

/**
 * GetParameters config handler: marks the parameters as cached.
 */
public class GetParametersConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(GetParametersConfig.class, config -> config.setHasCached(true));
    }
}
