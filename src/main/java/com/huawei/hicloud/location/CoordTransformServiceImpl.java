/*
 * Converts a WGS-84 location to BD-09 in two stages. The first stage moves it to GCJ-02 using
 * polynomial-and-sine offsets from transformLat and transformLon, scaled by the ellipsoid
 * constants. The second stage applies a small polar perturbation and a fixed shift. Each stage
 * writes into and returns the same SkytoneLocation, so the caller's object is modified.
 */
package com.huawei.hicloud.location;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.service.location.CoordTransformService;

@HiveService(from = CoordTransformService.class, name = "CoordTransformService", type = HiveService.Type.LOCAL)
public class CoordTransformServiceImpl implements CoordTransformService {
    private static String TAG = "CoordTransformServiceImpl";
    public static double x_pi = 52.35987755982988;
    private static double pi = 3.14159265358979324;
    private static double semiMajorAxis = 6378245;
    private static double eccentricitySquared = 0.00669342162296594323;

    @Override
    public SkytoneLocation wgs84tobd09ll(SkytoneLocation wgsLocation) {
        // The second stage runs even when wgs84ToGcj02 returned the point unchanged for lying
        // outside the bounds.
        SkytoneLocation gcjLocation = wgs84ToGcj02(wgsLocation);
        SkytoneLocation bdLocation = gcj02ToBd0911(gcjLocation);
        Logger.d(TAG, "bdLocation: " + bdLocation.getLatitude() + "; " + bdLocation.getLongitude());
        return bdLocation;
    }

    private SkytoneLocation wgs84ToGcj02(SkytoneLocation wsgLocation) {
        double wgsLatitude = wsgLocation.getLatitude();
        double wgsLongitude = wsgLocation.getLongitude();

        // A point outside the bounds is returned as given; for example longitude 140 exceeds
        // 137.8347.
        if (outOfChina(wgsLatitude, wgsLongitude)) {
            return wsgLocation;
        }
        // Both offsets are computed relative to longitude 105 and latitude 35.
        double dLatitude = transformLat(wgsLongitude - 105.0, wgsLatitude - 35.0);
        double dLongitude = transformLon(wgsLongitude - 105.0, wgsLatitude - 35.0);
        double radLatitude = wgsLatitude / 180.0 * pi;
        double magic = Math.sin(radLatitude);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The raw offsets become degrees by dividing by the meridian radius of curvature and the
        // radius of the parallel at this latitude, both built from semiMajorAxis and
        // eccentricitySquared.
        dLatitude = (dLatitude * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLongitude = (dLongitude * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLatitude) * pi);
        wsgLocation.setLatitude(wgsLatitude + dLatitude);
        wsgLocation.setLongitude(wgsLongitude + dLongitude);
        return wsgLocation;
    }

    private double transformLat(double x, double y) {
        // At the reference point (x 0, y 0) every sine and root term is 0, so transformLat gives
        // -100 and transformLon gives 300.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    private SkytoneLocation gcj02ToBd0911(SkytoneLocation gcjLocation) {
        double x = gcjLocation.getLongitude();
        double y = gcjLocation.getLatitude();
        // Works in polar form: the radius z and angle theta of (lon, lat) get tiny sine and cosine
        // perturbations, then the point is rebuilt and shifted by 0.0065 in longitude and 0.006 in
        // latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        gcjLocation.setLatitude(bd_lat);
        gcjLocation.setLongitude(bd_lon);
        return gcjLocation;
    }

    private boolean outOfChina(double wgsLat, double wgsLon) {
        // A point counts as inside only if both its longitude and its latitude fall within their
        // ranges, with the ends included.
        if (wgsLon < 72.004 || wgsLon > 137.8347)
            return true;
        if (wgsLat < 0.8293 || wgsLat > 55.8271)
            return true;
        return false;
    }
}
