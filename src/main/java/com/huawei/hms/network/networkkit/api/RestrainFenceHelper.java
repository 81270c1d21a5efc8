package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.processresident.ProcessResidentIntent;

/**
 * Helper of the restrain fences (the restricted zones of RestrainFenceGroupConfig, grouped by the mccs on
 * either side). SmartFenceService calls it when the device enters or stays in such a fence, before it
 * sends the fence to the event flows: the zone is crossed on the way to the other mcc, so the process is
 * kept resident for the crossing, under the same gray check ({@link FenceUdidGray#isGrayDevice()}) and for the same 100
 * minutes as the residency SmartFenceService asks for its own fences.
 */
public final class RestrainFenceHelper {
    private static final String TAG = "RestrainFenceHelper";

    /**
     * 6000000 ms is 100 minutes of requested process residency.
     */
    private static final long RESIDENT_TIME = 6000000L;

    private static final RestrainFenceHelper INSTANCE = new RestrainFenceHelper();

    private RestrainFenceHelper() {
    }

    /**
     * @return the helper
     */
    public static RestrainFenceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Asks to keep the process resident while in the restricted zone. An intent this helper already holds
     * is kept as it is, so its duration is not restarted.
     */
    public void requireResident() {
        if (!FenceUdidGray.isGrayDevice()) {
            Logger.i(TAG, "udid not hit.");
            return;
        }
        if (ResidentService.get().hasResidentIntent(TAG)) {
            return;
        }
        Logger.i(TAG, "requireResident");
        ResidentService.get().weaveIn(new ProcessResidentIntent().setSource(TAG)
                .setIntent(ProcessResidentIntent.ResidentIntent.NEED)
                .setDuration(RESIDENT_TIME));
    }
}
