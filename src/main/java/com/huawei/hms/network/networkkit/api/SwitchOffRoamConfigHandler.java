package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;

/**
 * Switch off roaming config handler.
 */
public class SwitchOffRoamConfigHandler implements W60 {
    @Override
    public void a(GetParametersRsp rsp) {
        W60.b(SwitchOffRoamConfig.class, originConfig -> originConfig.setSwitchOffRoamingFun(rsp.getSwitchOffRoamingFun()));
    }
}
