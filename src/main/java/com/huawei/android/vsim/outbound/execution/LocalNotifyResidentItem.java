package com.huawei.android.vsim.outbound.execution;

import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.processresident.ProcessResidentIntent;

/**
 * Resident item of the local notifications (LocalNotifyResidentItemHubInfo): while an execution task of
 * ExecutionManager waits for its execute time, it asks to keep the process resident until then. It never
 * makes residence unavailable.
 */
public class LocalNotifyResidentItem implements ResidentItem {
    private static final String TAG = "LocalNotifyResidentItem";

    @Override
    public void onResidentEnd() {
        LogX.d(TAG, "resident end");
    }

    @Override
    public void onResidentBegin() {
        LogX.d(TAG, "resident begin");
    }

    /**
     * @return true while an execution task waits for its execute time
     */
    @Override
    public boolean needsResident() {
        return ExecutionManager.getInstance().getNextExecuteTime() >= 0;
    }

    @Override
    public ProcessResidentIntent getResidentIntent() {
        ProcessResidentIntent intent = new ProcessResidentIntent().setSource(TAG);
        long next = ExecutionManager.getInstance().getNextExecuteTime();
        if (next < 0) {
            return intent.setIntent(ProcessResidentIntent.ResidentIntent.NO_NEED);
        }
        LogX.i(TAG, "local notify task waits, next execute time: " + next);
        return intent.setIntent(ProcessResidentIntent.ResidentIntent.NEED)
                .setDuration(next - System.currentTimeMillis());
    }

    @Override
    public void onResidentCheck() {
        LogX.d(TAG, "resident check, local notify task still waits");
    }
}
