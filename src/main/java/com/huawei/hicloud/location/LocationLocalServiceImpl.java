/*
 * Serves location calls in the local process by forwarding each one through Hive routing to
 * another service. locate, the permission check, coordinate validation, distance and single
 * updates go to LocationRemoteService, while continuous updates and listener removal go to
 * LocationMainService. locate also passes the remote result through
 * CoordTransformService.wgs84tobd09ll before returning it.
 */
package com.huawei.hicloud.location;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.service.location.CoordTransformService;
import com.huawei.skytone.service.location.LocationLocalService;
import com.huawei.skytone.service.location.LocationMainService;
import com.huawei.skytone.service.location.LocationRemoteService;

@HiveService(name = "LocationLocalService", type = HiveService.Type.LOCAL, from = LocationLocalService.class)
public class LocationLocalServiceImpl implements LocationLocalService {
    @Override
    public SkytoneLocation locate(boolean useGps, boolean decode) {
        // The remote call has already returned by the time the promise is completed, so the
        // promise only carries its value into the null check below.
        Promise<SkytoneLocation> p = new Promise<>();
        SkytoneLocation skytoneLocation = Hive.INST.route(LocationRemoteService.class)
                .remoteLocate(useGps, decode);
        p.complete(0, skytoneLocation);
        Promise.Result<SkytoneLocation> result = p.result(15000L);
        // A null remote result returns null without calling the transform service.
        if (result != null && result.getResult() != null) {
            SkytoneLocation locationWgs84 = result.getResult();
            return Hive.INST.route(CoordTransformService.class).wgs84tobd09ll(locationWgs84);
        }
        Logger.d("LocationServiceImpl", "result is null");
        return null;
    }

    @Override
    public boolean isAllowLocate() {
        return Hive.INST.route(LocationRemoteService.class).isRemoteAllowLocate();
    }

    @Override
    public boolean isCoordinateValid(double longitude, double latitude) {
        return Hive.INST.route(LocationRemoteService.class).isRemoteCoordinateValid(longitude, latitude);
    }

    @Override
    public double calcDistance(double lat1, double lng1, double lat2, double lng2) {
        return Hive.INST.route(LocationRemoteService.class).remoteCalcDistance(lat1, lng1, lat2, lng2);
    }

    @Override
    public void requestSingleUpdate(FusedLocationRequest request, FusedLocationListener listener) {
        Hive.INST.route(LocationRemoteService.class).remoterRequestSingleUpdate(request, listener);
    }

    @Override
    public void requestUpdate(FusedLocationRequest request, FusedLocationListener listener) {
        // Continuous updates go to the main service, unlike single updates, and
        // removeLocationListener routes to that same service so a listener is removed where it was
        // registered.
        Hive.INST.route(LocationMainService.class).mainRequestUpdate(request, listener);
    }

    @Override
    public void removeLocationListener(FusedLocationListener listener) {
        Hive.INST.route(LocationMainService.class).mainRemoveLocationListener(listener);
    }
}
