// Stand-in for the HMS location kit (com.huawei.hms.location.GeofenceRequest): the geofences to watch.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofenceRequest {
    private final List<Geofence> geofences;

    GeofenceRequest(List<Geofence> geofences) {
        this.geofences = geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        /**
         * Unlike the kit, this stub drops it.
         */
        public Builder setInitConversions(int initConversions) {
            return this;
        }

        public Builder createGeofenceList(List<Geofence> list) {
            geofences.addAll(list);
            return this;
        }

        public GeofenceRequest build() {
            return new GeofenceRequest(new ArrayList<>(geofences));
        }
    }
}
