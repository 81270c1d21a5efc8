package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;

/**
 * Travel free trial handler: whether the international free trial is allowed.
 */
public class Y2 implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        FreeTrialManager.getInst().setAllowTravelFreeTrial(rsp.isAllowTravelFreeTrial());
    }
}
