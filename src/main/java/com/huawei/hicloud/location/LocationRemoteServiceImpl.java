/*
 * Implements location calls in the remote service process: one-shot locating through HmsLocator, a
 * gate on whether locating is allowed, coordinate range checks, great-circle distance and single
 * fused updates. Locating uses one of two long-lived HmsLocator instances picked by useGps, so GPS
 * and non-GPS results are cached separately.
 */
package com.huawei.hicloud.location;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.service.location.LocationRemoteService;
import com.huawei.skytone.service.privacy.PrivacyService;

@HiveService(name = "LocationRemoteService", type = HiveService.Type.REMOTE, from = LocationRemoteService.class,
        authority = "com.huawei.skytone.service", process = "third")
public class LocationRemoteServiceImpl implements LocationRemoteService {
    private static final double LATITUDE_MAX = 90.0d;
    private static final double LATITUDE_MIN = -90.0d;
    private static final double LONGITUDE_MAX = 180.0d;
    private static final double LONGITUDE_MIN = -180.0d;
    /**
     * The WGS 84 equatorial radius in metres, so remoteCalcDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0d;
    private static final String TAG = "LocationRemoteServiceImpl";

    private final HmsLocator hmsLocatorWithGps = new HmsLocator(true);
    private final HmsLocator hmsLocatorWithoutGps = new HmsLocator(false);
    private final FusedLocator fusedLocator = new FusedLocator();

    @Override
    public SkytoneLocation remoteLocate(boolean useGps, boolean decode) {
        HmsLocator hmsLocator = useGps ? hmsLocatorWithGps : hmsLocatorWithoutGps;
        return hmsLocator.locate(decode);
    }

    @Override
    public boolean isRemoteAllowLocate() {
        // Checks run in order and the first failure returns false: privacy consent and background
        // service, system location switch, airplane mode, then user unlock state.
        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy() ||
                !Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
            Logger.i(TAG, "Privacy not agreed or not allow background service. Do not use BDLocation.");
            return false;
        }
        if (!SysUtils.checkLocationSwitchOpened()) {
            Logger.i(TAG, "System location switch not opened. Do not use BDLocation.");
            return false;
        }
        if (NetworkUtils.isAirModeOn()) {
            Logger.i(TAG, "Airmode on! Do not use BDLocation.");
            return false;
        }
        if (!SysUtils.isUserUnlocked()) {
            Logger.i(TAG, "user is locked.");
            return false;
        }
        Logger.d(TAG, "Allow BD locate.");
        return true;
    }

    @Override
    public boolean isRemoteCoordinateValid(double longitude, double latitude) {
        // Bounds are inclusive, so ±90 latitude and ±180 longitude pass; NaN fails every
        // comparison and is rejected.
        return ((longitude >= LONGITUDE_MIN && longitude <= LONGITUDE_MAX) && latitude >= LATITUDE_MIN)
                && latitude <= LATITUDE_MAX;
    }

    @Override
    public double remoteCalcDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double radLatitude1 = toRadian(latitude1);
        double radLatitude2 = toRadian(latitude2);
        double difLatitude = radLatitude1 - radLatitude2;
        double difLongitude = toRadian(longitude1) - toRadian(longitude2);
        double distance = 2.0d * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(difLatitude / 2.0d), 2.0d)
                + (Math.cos(radLatitude1) * Math.cos(radLatitude2) * Math.pow(Math.sin(difLongitude / 2.0d), 2.0d))));
        // Rounds to four decimal places: 1234.567891 becomes 12345678.91, rounds to 12345679 and
        // returns 1234.5679.
        return Math.round(distance * 10000.0d) / 10000.0d;
    }

    @Override
    public void remoterRequestSingleUpdate(FusedLocationRequest request, FusedLocationListener listener) {
        Logger.d(TAG, "requestSingleUpdate");
        // Single updates pass true as the third argument, unlike the main service's continuous
        // updates.
        fusedLocator.requestUpdate(request, listener, true);
    }

    /**
     * Degrees to radians, for example 180 gives π.
     */
    private double toRadian(double degree) {
        return (degree * Math.PI) / 180.0d;
    }
}
