package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * Close roaming notify style handler.
 */
public class CloseRoamingNotifyStyleHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        VSimSpManager.getInstance().setCloseRoamingNotifyStyle(rsp.getCloseRoamingNotifyStyle());
    }
}
