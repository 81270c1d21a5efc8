/*
 * Forwards a CHR broadcast to ChrVSim only when the intent's own action equals ChrVSim.CHR_ACTION
 * and its module_id extra is 13000; other intents are logged or ignored.
 */
package com.huawei.android.vsim.behaviour.chr;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;

/**
 * V定制上报chr
 */
public class ChrReportReceiver extends VSimBaseBroadcastReceiver {
    private static final String TAG = "ChrReportReveiver";
    private static final String MODULE_ID = "module_id";
    private static final int MOUDLE_ID_VSIM = 13000;
    private static final int INVALID_MODULE_ID = -1;

    @Override
    public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        if (ChrVSim.CHR_ACTION.equals(intent.getAction())) {
            // A missing module_id yields -1, which never matches, so the intent is dropped.
            int chrId = intent.getIntExtra(MODULE_ID, INVALID_MODULE_ID);
            LogX.i(TAG, "Received chr action: " + chrId);
            if (MOUDLE_ID_VSIM == chrId) {
                ChrVSim.reportBehaviorLog(intent);
            }
        }
    }
}
