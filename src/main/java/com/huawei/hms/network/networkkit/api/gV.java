package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.cache.location.GeoFenceParameter;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.service.config.ConfigurableService;

/**
 * Geofence hub service, read from the assembled geofence parameter ({@link GeoFenceParameter}): the
 * hard geofence (location kit fences) and the soft geofence (the app's own scan) are switched on by
 * the server; with the soft one only, the fences are scanned. Without fences the process may be asked
 * to stay resident, through the intent {@link #g}.
 */
public class gV implements WU {
    /**
     * Resident intent asked while no fence is registered: long-term, from this service.
     */
    public static final ProcessResidentIntent g = new ProcessResidentIntent().setSource("GeoFenceHubService")
        .setIntent(ProcessResidentIntent.ResidentIntent.NEED).setDuration(-1L);

    private static final String TAG = "GeoFenceHubService";

    private static final int ENABLED = 1;

    @Override
    public boolean isEnableGeofenceScan() {
        GeoFenceParameter parameter = parameter();
        return parameter.getEnableSoftGeofence() == ENABLED && parameter.getEnableHardGeofence() != ENABLED;
    }

    @Override
    public boolean a() {
        return parameter().getEnableSoftGeofence() != ENABLED;
    }

    @Override
    public boolean b() {
        return parameter().getEnableHardGeofence() != ENABLED;
    }

    /**
     * The location kit's version is not checked here (its client is reached through the geofence hive
     * service), so it never counts as too old.
     */
    @Override
    public boolean c() {
        return false;
    }

    /**
     * The fence events are handled by the geofence hive service and the fence service; this service
     * only logs them.
     */
    @Override
    public void d(int conversion, String fenceId) {
        Logger.i(TAG, "kit fence event " + conversion + " of " + fenceId);
    }

    @Override
    public void f(int conversion, String fenceId) {
        Logger.i(TAG, "scanned fence event " + conversion + " of " + fenceId);
    }

    @Override
    public boolean g() {
        return parameter().getResidentWithoutFence() == ENABLED;
    }

    private static GeoFenceParameter parameter() {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(GeoFenceParameter.class);
    }
}
