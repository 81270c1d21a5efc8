/*
 * Base class for the app's broadcast receivers. It marks every action for asynchronous handling,
 * and preCheck rejects a broadcast unless the parent checks pass and the routed OOBEService
 * reports privacy agreement. Subclasses inherit both gates.
 */
package com.huawei.skytone.base.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.service.privacy.OOBEService;

/**
 * VSim Base Receiver Class
 */
public abstract class VSimBaseBroadcastReceiver extends SuperSafeBroadcastReceiver {
    private static final String TAG = "VSimBaseBroadcastReceiver";

    /**
     * Returns true for every action, so subclasses get asynchronous handling unless they override
     * this.
     */
    @Override
    public boolean isNeedASync(@NonNull String action) {
        return true;
    }

    /**
     * precheck
     *
     * @param context context
     * @param intent intent
     * @return boolean
     */
    @Override
    public boolean preCheck(Context context, Intent intent) {
        // 1. Check parent rules
        if (!super.preCheck(context, intent)) {
            // The parent check runs first, so OOBEService is only routed for broadcasts that pass
            // it.
            return false;
        }

        // 2. Check if agree oobe policy
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            LogX.e(TAG, "OOBE Policy and Privacy disagree.");
            return false;
        }

        return true;
    }
}
