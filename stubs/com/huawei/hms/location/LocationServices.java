// Stand-in for the HMS location kit (com.huawei.hms.location.LocationServices): entry of its services.
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static GeofenceService getGeofenceService(Context context) {
        return new GeofenceService();
    }
}
