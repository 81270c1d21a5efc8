package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the geofence hub service: which geofence mode the delivered parameters choose,
 * and the fence events received in each mode.
 */
public interface GeoFenceHubService {
    /**
     * @return true when the fences are found by the app's own scan instead of the location kit
     */
    boolean isEnableGeofenceScan();

    /**
     * @return true when the soft geofence is disabled
     */
    boolean isSoftGeofenceDisabled();

    /**
     * @return true when the hard geofence is disabled
     */
    boolean isHardGeofenceDisabled();

    /**
     * @return true when the location kit is too old for the geofence
     */
    boolean isLocationKitTooOld();

    /**
     * A fence event received while the location kit reports the fences.
     *
     * @param conversion the event (1 enter, 2 exit, 4 dwell)
     * @param fenceId the fence
     */
    void onKitFenceEvent(int conversion, String fenceId);

    /**
     * A fence event received in scan mode.
     *
     * @param conversion the event (1 enter, 2 exit, 4 dwell)
     * @param fenceId the fence
     */
    void onScanFenceEvent(int conversion, String fenceId);

    /**
     * @return true when the process is to stay resident although no fence is registered
     */
    boolean isResidentWithoutFence();

    /**
     * @return the geofence hub service registered in the hub
     */
    static GeoFenceHubService get() {
        return ServiceHub.getAll(GeoFenceHubService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no GeoFenceHubService registered"));
    }
}
