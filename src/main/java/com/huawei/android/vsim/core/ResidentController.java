package com.huawei.android.vsim.core;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.vsim.service.VSimService;
import com.huawei.hms.network.networkkit.api.ResidentControllerService;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Holder of the resident controller registered in the service hub (group ResidentControllerService).
 */
public final class ResidentController {
    private ResidentController() {
    }

    /**
     * Keeps the main process resident by holding VSimService started: startResident() when residence takes
     * effect, stopResident() when it ends (a binding of the service is not affected).
     */
    public static class ResidentControllerServiceImpl implements ResidentControllerService {
        private static final String TAG = "ResidentController";

        @Override
        public void startResident() {
            Context context = ContextUtils.getApplicationContext();
            try {
                context.startService(new Intent(context, VSimService.class));
                Logger.i(TAG, "resident start.");
            } catch (IllegalStateException | SecurityException e) {
                Logger.e(TAG, "start resident service failed: " + e.getMessage());
            }
        }

        @Override
        public void stopResident() {
            Context context = ContextUtils.getApplicationContext();
            context.stopService(new Intent(context, VSimService.class));
            Logger.i(TAG, "resident stop.");
        }
    }
}
