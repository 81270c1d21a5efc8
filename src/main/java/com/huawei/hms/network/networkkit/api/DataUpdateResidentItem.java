package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.service.update.DataUpdateService;

import java.util.concurrent.TimeUnit;

/**
 * Resident item of the data update: while some registered data is due for update
 * ({@link DataUpdateService#needUpdate()}), it asks to keep the process resident for a while and
 * updates the data at residence begin and at each resident check. It never makes residence
 * unavailable.
 */
public class DataUpdateResidentItem implements ResidentItem {
    private static final String TAG = "DataUpdateResidentItem";

    private static final long UPDATE_DURATION = TimeUnit.MINUTES.toMillis(10);

    @Override
    public void onResidentEnd() {
        LogX.d(TAG, "resident end");
    }

    @Override
    public void onResidentBegin() {
        tryUpdate();
    }

    @Override
    public boolean needsResident() {
        return service().needUpdate();
    }

    @Override
    public ProcessResidentIntent getResidentIntent() {
        ProcessResidentIntent intent = new ProcessResidentIntent().setSource(TAG);
        if (!service().needUpdate()) {
            return intent.setIntent(ProcessResidentIntent.ResidentIntent.NO_NEED);
        }
        return intent.setIntent(ProcessResidentIntent.ResidentIntent.NEED).setDuration(UPDATE_DURATION);
    }

    @Override
    public void onResidentCheck() {
        tryUpdate();
    }

    private void tryUpdate() {
        if (service().needUpdate()) {
            LogX.i(TAG, "data update due, try update");
            service().tryUpdate();
        }
    }

    private static DataUpdateService service() {
        return Hive.INST.route(DataUpdateService.class);
    }
}
