package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.model.config.usehardpolicy.UseHardPolicyConfig;

/**
 * Use hard policy config handler.
 */
public class UseHardPolicyConfigHandler implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        W60.b(UseHardPolicyConfig.class, originConfig -> originConfig.setUseHardPolicy(rsp.getUseHardPolicy()));
    }
}
