package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * Traffic overrun handler: period and threshold.
 */
public class TrafficOverrunHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        VSimSpManager.getInstance().setTrafficOverrunPeriod(rsp.getTrafficOverrunPeriod());
        VSimSpManager.getInstance().setTrafficOverrunThreshold(rsp.getTrafficOverrunThreshold());
    }
}
