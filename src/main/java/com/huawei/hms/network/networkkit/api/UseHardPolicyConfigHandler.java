package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.usehardpolicy.UseHardPolicyConfig;

/**
 * Use hard policy config handler.
 */
public class UseHardPolicyConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(UseHardPolicyConfig.class, originConfig -> originConfig.setUseHardPolicy(rsp.getUseHardPolicy()));
    }
}
