package com.huawei.hms.network.networkkit.api;

import android.text.TextUtils;
import com.huawei.android.vsim.alert.model.FastSmartExecuteConfig;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;

/**
 * Fast smart execute config handler.
 */
public class FastSmartExecuteConfigHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        final String fastSmartExecute = rsp.getFastSmartExecute();
        if (!TextUtils.isEmpty(fastSmartExecute)) {
            FastSmartExecuteConfig.getInstance().updateConfig(fastSmartExecute);
        }
    }
}
