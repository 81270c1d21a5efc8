package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import java.util.concurrent.TimeUnit;

/**
 * Resident item of the location: while the device is leaving the country or stays in a port, it asks to
 * keep the process resident, and runs the location policy check at each resident check. It never
 * makes residence unavailable.
 */
public class LocationResidentItem implements ResidentItem {
    private static final String TAG = "LocationResidentItem";

    /**
     * Asked at a time; the item is asked again at each evaluation while the condition holds.
     */
    private static final long RESIDENT_DURATION = TimeUnit.MINUTES.toMillis(30);

    @Override
    public void onResidentEnd() {
        LogX.d(TAG, "resident end");
    }

    @Override
    public void onResidentBegin() {
        LogX.d(TAG, "resident begin");
    }

    @Override
    public boolean needsResident() {
        return isNeeded();
    }

    @Override
    public ProcessResidentIntent getResidentIntent() {
        ProcessResidentIntent intent = new ProcessResidentIntent().setSource(TAG);
        if (!isNeeded()) {
            return intent.setIntent(ProcessResidentIntent.ResidentIntent.NO_NEED);
        }
        return intent.setIntent(ProcessResidentIntent.ResidentIntent.NEED).setDuration(RESIDENT_DURATION);
    }

    @Override
    public void onResidentCheck() {
        Hive.INST.routeLocal(LocalLocationService.class).onPolicyTimerTimeUp();
    }

    private static boolean isNeeded() {
        LocalLocationService location = Hive.INST.routeLocal(LocalLocationService.class);
        return location.isOutbounding() || location.isInPort();
    }
}
