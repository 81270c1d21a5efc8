package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.base.initialer.UiProcessInitialer;

/**
 * UI process initialize item: the UI process initialer, for the process named ":ui".
 */
public class UIProcessInitializeItem extends UiProcessInitialer implements ProcessInitializeItem {
    @Override
    public boolean isForProcess(String processName) {
        return processName != null && processName.endsWith(":" + PROCESS_NAME);
    }
}
