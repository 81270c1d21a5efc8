package com.huawei.skytone.nonresident.service;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.Bd09Coordinate;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.model.noresident.destination.DestinationLocation;
import com.huawei.skytone.service.location.CoordTransformService;
import com.huawei.skytone.service.location.LocationLocalService;

/**
 * Locates the device for DestinationLocationService and keeps the last fix, so that callers
 * asking for a location not older than a given time share one fix.
 */
class DestinationLocator {
    private static final String TAG = "DestinationLocator";

    private DestinationLocation lastLocation;

    /**
     * @param timestamp the oldest fix time, in milliseconds, the caller accepts
     * @return the kept fix when it was taken at or after timestamp, else a new fix; null when
     *     locating is not allowed or gives no valid coordinate
     */
    synchronized DestinationLocation locate(long timestamp) {
        if (lastLocation != null && lastLocation.getTime() >= timestamp) {
            Logger.d(TAG, "use last location");
            return lastLocation;
        }
        LocationLocalService locationService = Hive.INST.route(LocationLocalService.class);
        if (!locationService.isAllowLocate()) {
            Logger.i(TAG, "locate not allowed!");
            return null;
        }
        SkytoneLocation location = locationService.locate(false, true);
        if (location == null) {
            Logger.w(TAG, "location is null!");
            return null;
        }
        if (!locationService.isCoordinateValid(location.getLongitude(), location.getLatitude())) {
            Logger.w(TAG, "coordinate invalid!");
            return null;
        }
        lastLocation = new DestinationLocation(location.getLatitude(), location.getLongitude(),
                location.getCountryCode(), location.getAdCode(), System.currentTimeMillis());
        return lastLocation;
    }

    /**
     * @param latitude WGS-84 latitude
     * @param longitude WGS-84 longitude
     * @return the same point in BD-09, the system of the located fixes
     */
    Bd09Coordinate translateCoordinate(double latitude, double longitude) {
        SkytoneLocation location = new SkytoneLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        SkytoneLocation translated = Hive.INST.route(CoordTransformService.class).wgs84tobd09ll(location);
        return new Bd09Coordinate(translated.getLatitude(), translated.getLongitude());
    }
}
