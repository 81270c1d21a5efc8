package com.huawei.hms.network.networkkit.api;

import android.content.Context;

import com.huawei.android.vsim.base.StartUpController;

/**
 * Common process initialize item: the part of the start that runs in every process.
 */
public class CommonProcessInitializeItem implements ProcessInitializeItem {
    @Override
    public boolean isForProcess(String processName) {
        return true;
    }

    @Override
    public boolean init(Context context) {
        StartUpController.initInAllProcess(context);
        return true;
    }
}
