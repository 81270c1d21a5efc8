package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.PerpetualDataSpManager;

/**
 * Handler of the retry period of a service in DH conflict.
 */
public class wt implements W60 {
    private static final String TAG = "wt";

    @Override
    public void a(GetParametersRsp rsp) {
        LogX.d(TAG, "DhConflictRetryPeriod: " + rsp.getDhConflictRetryPeriod());
        // Saved as received, with no range check, in storage kept across app data resets of the
        // ordinary preferences.
        PerpetualDataSpManager.getInstance().saveDHConflictRetryPeriod(rsp.getDhConflictRetryPeriod());
    }
}
