package com.huawei.android.vsim.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.service.VSimService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * Receiver declared in the manifest for the system broadcasts that must reach the service even
 * when its process is not running: it starts VSimService with service_type 2, and the service
 * hands the broadcast to the core (or to StartUpController before start-up has finished).
 */
public class VSimBroadcastReceiver extends SuperSafeBroadcastReceiver {
    private static final String TAG = "VSimBroadcastReceiver";

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        LogX.i(TAG, "receive broadcast: " + action);
        // Copying the received intent keeps its action and extras. VSimService therefore sees the
        // broadcast as it was sent, with only the target and service type added.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, VSimService.class);
        // SERVICE_BROADCAST tells VSimService to treat this start as a forwarded broadcast, not as
        // a plain start.
        serviceIntent.putExtra(VSimCoreService.SERVICE_TYPE, VSimCoreService.SERVICE_BROADCAST);
        // startService can throw when the app may not start a service from the background or lacks
        // permission. The broadcast is then only logged and not delivered.
        try {
            context.startService(serviceIntent);
        } catch (IllegalStateException | SecurityException e) {
            LogX.e(TAG, "start VSimService failed: " + e.getMessage());
        }
    }
}
