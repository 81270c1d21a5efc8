package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.cache.location.GeoFenceParameter;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceStatus;
import com.huawei.skytone.service.outbound.location.LocationSpService;

import java.util.Map;

/**
 * Geofence hub service, read from the assembled geofence parameter ({@link GeoFenceParameter}): the
 * hard geofence (location kit fences) and the soft geofence (the app's own scan) are switched on by
 * the server; with the soft one only, the fences are scanned. Without fences the process may be asked
 * to stay resident, through the intent {@link #RESIDENT_INTENT}.
 */
public class GeoFenceHubServiceImpl implements GeoFenceHubService {
    /**
     * Resident intent asked while no fence is registered: long-term, from this service.
     */
    public static final ProcessResidentIntent RESIDENT_INTENT = new ProcessResidentIntent().setSource("GeoFenceHubService")
        .setIntent(ProcessResidentIntent.ResidentIntent.NEED).setDuration(-1L);

    private static final String TAG = "GeoFenceHubService";

    private static final int ENABLED = 1;

    @Override
    public boolean isEnableGeofenceScan() {
        GeoFenceParameter parameter = parameter();
        return parameter.getEnableSoftGeofence() == ENABLED && parameter.getEnableHardGeofence() != ENABLED;
    }

    @Override
    public boolean isSoftGeofenceDisabled() {
        return parameter().getEnableSoftGeofence() != ENABLED;
    }

    @Override
    public boolean isHardGeofenceDisabled() {
        return parameter().getEnableHardGeofence() != ENABLED;
    }

    /**
     * The location kit's version is not checked here (its client is reached through the geofence hive
     * service), so it never counts as too old.
     */
    @Override
    public boolean isLocationKitTooOld() {
        return false;
    }

    /**
     * A kit fence event updates the saved fence status as SmartFenceService does for a scanned one: an
     * enter (or a dwell with no enter recorded) is stored as an enter, a dwell keeps the enter time, an
     * exit drops the fence. The kit's broadcast carries no location time (-1).
     */
    @Override
    public void onKitFenceEvent(int conversion, String fenceId) {
        Logger.i(TAG, "kit fence event " + conversion + " of " + fenceId);
        LocationSpService spService = Hive.INST.route(LocationSpService.class);
        Map<String, FenceStatus> statusMap = spService.getLastFenceStatus();
        FenceStatus lastStatus = statusMap.get(fenceId);
        if (conversion == 1 || (conversion == 4 && lastStatus == null)) {
            statusMap.put(fenceId, FenceStatus.ofEnter(fenceId, 1, -1));
        } else if (conversion == 4) {
            statusMap.put(fenceId, FenceStatus.ofDwell(fenceId, conversion, -1, lastStatus.getEnterTime()));
        } else if (conversion == 2) {
            statusMap.remove(fenceId);
        }
        spService.updateLastFenceStatus(statusMap);
    }

    /**
     * SmartFenceService has saved the scanned event's fence status before it calls the hive service,
     * so it is only logged here.
     */
    @Override
    public void onScanFenceEvent(int conversion, String fenceId) {
        Logger.i(TAG, "scanned fence event " + conversion + " of " + fenceId);
    }

    @Override
    public boolean isResidentWithoutFence() {
        return parameter().getResidentWithoutFence() == ENABLED;
    }

    private static GeoFenceParameter parameter() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(GeoFenceParameter.class);
    }
}
