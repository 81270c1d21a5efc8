package com.huawei.android.vsim.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * Receiver that VSim registers at run time for the vsim, user-agreement, system and package
 * broadcasts; each one is handed to the core service's broadcast switch.
 */
public class VSimDynamicBroadcastReceiver extends VSimBaseBroadcastReceiver {
    private static final String TAG = "VSimDynamicBroadcastReceiver";

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        LogX.d(TAG, "receive broadcast: " + action);
        // The original intent goes to the core service on the receiver's thread. No copy is made
        // and VSimService is not started, unlike in the manifest receiver.
        Hive.INST.route(VSimCoreService.class).getService().handleBroadcast(intent);
    }
}
