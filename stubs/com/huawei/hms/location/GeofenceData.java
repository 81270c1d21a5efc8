// Stand-in for the HMS location kit (com.huawei.hms.location.GeofenceData): the geofence transition carried by
// the broadcast of a watched geofence. The location device reports nothing here, so only a test hands one in,
// as extras of the Intent: "geofence_error_code" (int, 0 = none), "geofence_conversion" (int) and
// "geofence_unique_ids" (String[]). An Intent without them carries no data (null).
package com.huawei.hms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofenceData {
    public static final String EXTRA_ERROR_CODE = "geofence_error_code";

    public static final String EXTRA_CONVERSION = "geofence_conversion";

    public static final String EXTRA_UNIQUE_IDS = "geofence_unique_ids";

    private final int errorCode;

    private final int conversion;

    private final List<Geofence> convertingGeofenceList;

    private GeofenceData(int errorCode, int conversion, List<Geofence> convertingGeofenceList) {
        this.errorCode = errorCode;
        this.conversion = conversion;
        this.convertingGeofenceList = convertingGeofenceList;
    }

    public static GeofenceData getDataFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_CONVERSION)) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<>();
        String[] ids = intent.getStringArrayExtra(EXTRA_UNIQUE_IDS);
        if (ids != null) {
            for (String id : ids) {
                geofences.add(new Geofence.Builder().setUniqueId(id).build());
            }
        }
        return new GeofenceData(intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getIntExtra(EXTRA_CONVERSION, 0),
                geofences);
    }

    public boolean isFailure() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getConversion() {
        return conversion;
    }

    public List<Geofence> getConvertingGeofenceList() {
        return convertingGeofenceList;
    }
}
