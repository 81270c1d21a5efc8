package com.huawei.hms.network.networkkit.api;

import android.content.Context;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService;

/**
 * Service process initialize item: the ":service" process hosts the resident apply policy service,
 * which assembles the resident and geofence parameters from the stored policies at start.
 */
public class ServiceProcessInitializeItem implements ProcessInitializeItem {
    private static final String TAG = "ServiceProcessInitializeItem";

    private static final String PROCESS_SUFFIX = ":service";

    @Override
    public boolean isForProcess(String processName) {
        return processName != null && processName.endsWith(PROCESS_SUFFIX);
    }

    @Override
    public boolean init(Context context) {
        LogX.i(TAG, "service process init");
        ResidentApplyPolicyService.get().updateResidentParameter();
        return true;
    }
}
