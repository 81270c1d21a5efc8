package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * Handler of the valid time of the spot of the connected wifi.
 */
public class ConnectedWifiSpotValidTimeHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        VSimSpManager.getInstance().setConnectedWifiSpotValidTime(rsp.getConnectedWifiSpotValidTime());
    }
}
