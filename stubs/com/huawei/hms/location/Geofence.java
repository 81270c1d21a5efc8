// Stand-in for the HMS location kit (com.huawei.hms.location.Geofence): one round geofence.
package com.huawei.hms.location;

public class Geofence {
    private final String uniqueId;

    Geofence(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public static final class Builder {
        private String uniqueId;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Unlike the kit, this stub drops these four settings.
         */
        public Builder setValidContinueTime(long validContinueTime) {
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
            return this;
        }

        public Builder setConversions(int conversions) {
            return this;
        }

        public Builder setDwellDelayTime(int dwellDelayTime) {
            return this;
        }

        public Geofence build() {
            return new Geofence(uniqueId);
        }
    }
}
