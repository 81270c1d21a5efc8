package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.PerpetualDataSpManager;

/**
 * Handler of the retry period of a service in DH conflict.
 */
public class DHConflictRetryPeriodHandler implements ParametersHandler {
    private static final String TAG = "DHConflictRetryPeriodHandler";

    @Override
    public void handle(GetParametersRsp rsp) {
        LogX.d(TAG, "DhConflictRetryPeriod: " + rsp.getDhConflictRetryPeriod());
        PerpetualDataSpManager.getInstance().saveDHConflictRetryPeriod(rsp.getDhConflictRetryPeriod());
    }
}
