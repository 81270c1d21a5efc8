package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * Auto close roaming handler: the interval after an automatic switch off; a value not above zero keeps
 * the stored one.
 */
public class AutoCloseRoamingConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        final int autoCloseTime = rsp.getAfterAutoSwitchOffInterval();
        if (autoCloseTime > 0) {
            VSimSpManager.getInstance().setAfterAutoSwitchOffInterval(autoCloseTime);
        }
    }
}
