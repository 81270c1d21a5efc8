package com.huawei.android.vsim.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.service.location.GeoFenceHiveService;

import java.util.List;

/**
 * Target of the PendingIntent that GeoFenceHiveServiceImpl registers with the location kit:
 * hands each geofence conversion on to GeoFenceHiveService.receive with the fence id (the kit's
 * unique id without the "com.huawei.skytone_" prefix).
 */
public class GeoFenceBroadcastReceiver extends SuperSafeBroadcastReceiver {
    private static final String TAG = "GeoFenceBroadcastReceiver";

    private static final String ACTION_GEOFENCE_STATE_CHANGED = "com.huawei.skytone.geofence.action.GEOFENCE_STATE_CHANGED";

    private static final String FENCEID = "com.huawei.skytone_";

    @Override
    protected void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
        // Any other action is logged and dropped without touching GeoFenceHiveService.
        if (!ACTION_GEOFENCE_STATE_CHANGED.equals(action)) {
            LogX.w(TAG, "unexpected action: " + action);
            return;
        }
        GeofenceData data = GeofenceData.getDataFromIntent(intent);
        // Null or failed data forwards nothing. The error code, or "null", is logged.
        if (data == null || data.isFailure()) {
            LogX.e(TAG, "geofence data invalid, errorCode: " + (data == null ? "null" : data.getErrorCode()));
            return;
        }
        int conversion = data.getConversion();
        List<Geofence> geofences = data.getConvertingGeofenceList();
        // A null fence list ends the handling with nothing forwarded.
        if (geofences == null) {
            return;
        }
        for (Geofence geofence : geofences) {
            String uniqueId = geofence.getUniqueId();
            // A fence without an id is skipped, and the remaining fences are still forwarded.
            if (uniqueId == null) {
                continue;
            }
            // Only a leading prefix is stripped, so "com.huawei.skytone_12" becomes "12". Ids
            // without the prefix are forwarded whole.
            String fenceId = uniqueId.startsWith(FENCEID) ? uniqueId.substring(FENCEID.length()) : uniqueId;
            LogX.i(TAG, "conversion: " + conversion + ", fenceId: " + fenceId);
            // One receive call per fence, and all of them carry the single conversion code read
            // from this intent.
            Hive.INST.route(GeoFenceHiveService.class).receive(conversion, fenceId);
        }
    }
}
