package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;

/**
 * Switch off roaming config handler.
 */
public class SwitchOffRoamConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        ParametersHandler.saveConfigurable(SwitchOffRoamConfig.class, originConfig -> originConfig.setSwitchOffRoamingFun(rsp.getSwitchOffRoamingFun()));
    }
}
