package com.huawei.hms.network.networkkit.api;

import android.content.Context;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.skytone.framework.utils.ProcessUtils;

/**
 * Main process initialize item: the main process start, which keeps its gate (it waits until the
 * start is allowed, see {@link StartUpController#tryInit}).
 */
public class MainProcessInitializeItem implements ProcessInitializeItem {
    @Override
    public boolean isForProcess(String processName) {
        return ProcessUtils.isMainProcess(processName);
    }

    @Override
    public boolean init(Context context) {
        StartUpController.tryInit(context);
        return true;
    }
}
