/*
 * Obtains one device location fix from Android's LocationManager, optionally reverse-geocodes it,
 * and wraps it as a SkytoneLocation that is cached for one minute per instance. locate requests
 * one network update, plus one GPS update when the instance was built with openGps, and both go to
 * an HmsLocationListener on a private HandlerThread while the calling thread blocks in
 * awaitLocation for up to 15 seconds. The listener keeps the network fix and, once a GPS fix
 * arrives, completes its promise with whichever of the two reports the smaller accuracy value. The
 * resulting Address supplies a shortened region code and a country code to
 * SkytoneLocation.fromLocation.
 */
package com.huawei.hicloud.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.location.SkytoneLocation;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HmsLocator {
    private static final String TAG = "HmsLocator";
    private static final int MAX_RESULTS = 1;
    /**
     * One minute in milliseconds; a cached result younger than this is returned without a new
     * request.
     */
    private static final long CACHE_VALID = TimeUnit.MINUTES.toMillis(1L);
    /**
     * Static, so every HmsLocator instance shares this one lock, although each instance has its
     * own cache fields.
     */
    private static final Object CACHE_LOCK = new Object();
    /**
     * Six-digit codes whose two-digit prefix getAdCodeByAdress keeps whole instead of cutting the
     * code to four digits.
     */
    private final List<String> SPECIAL_ADCODE = Collections.unmodifiableList(
            Arrays.asList("110000", "120000", "310000", "500000", "810000", "820000"));

    /**
     * Named values for the constructor's openGps argument.
     */
    public interface Option {
        boolean CLOSE_GPS = false;

        boolean OPEN_GPS = true;

    }

    private Context mContext;

    private boolean openGps;

    /**
     * Last successful result, read and written under CACHE_LOCK together with lastLocateTime.
     */
    private volatile SkytoneLocation hmsLocationCache = null;
    private long lastLocateTime;

    public HmsLocator(boolean openGps) {
        this.openGps = openGps;
        this.mContext = ContextUtils.getApplicationContext();
    }

    /**
     * Returns null when no LocationManager is available, location permission is missing, or no fix
     * arrives before the listener's timeout. Only a non-null SkytoneLocation refreshes the cache,
     * so a failed call is retried in full on the next call. The calling thread blocks for up to
     * the listener's 15-second timeout.
     */
    public SkytoneLocation locate(boolean decode) {
        synchronized (HmsLocator.CACHE_LOCK) {
            // Math.abs means a clock moved back by under a minute still counts as fresh; decode is
            // not part of the check, so a cached entry is returned whatever decode is.
            if (this.hmsLocationCache != null
                    && Math.abs(System.currentTimeMillis() - this.lastLocateTime) <= CACHE_VALID) {
                Logger.i(TAG, "Cache still valid!");
                return this.hmsLocationCache;
            }
        }
        LocationManager manager = ClassCastUtils.cast(ContextUtils.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE), LocationManager.class);
        if (manager == null) {
            return null;
        }
        Location location;
        HmsLocationListener mListener = new HmsLocationListener(openGps);
        // Listener callbacks run on this thread's looper, which leaves the calling thread free to
        // block in awaitLocation.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();

        // checkPermission returns true when permission is missing, and the thread started above is
        // quit before returning.
        if (checkPermission()) {
            Logger.e(TAG, "permisson is not allow");
            handlerThread.quit();
            return null;
        }
        // Both requests share one listener, which tells the fixes apart by provider.
        manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mListener, looper);
        if (openGps) {
            manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mListener, looper);
        }
        location = mListener.awaitLocation();
        // Unregisters any request still pending, such as a GPS update that did not arrive before
        // the timeout, before the looper thread stops.
        manager.removeUpdates(mListener);
        handlerThread.quit();
        if (location == null) {
            Logger.e(TAG, "location is null");
            return null;
        }

        // With decode false the address is null, so the region code and country code passed on are
        // null as well.
        Address address = getAddressByLocation(decode, location);
        SkytoneLocation skytoneLocation = SkytoneLocation
                .fromLocation(location, address, getAdCodeByAdress(address),
                        address != null ? address.getCountryCode() : null);
        if (skytoneLocation != null) {
            synchronized (HmsLocator.CACHE_LOCK) {
                this.hmsLocationCache = skytoneLocation;
                this.lastLocateTime = System.currentTimeMillis();
            }
        }
        return skytoneLocation;
    }

    /**
     * Returns true when either fine or coarse location permission is not granted; both SDK
     * branches run the same check and differ only in the log text.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            Logger.w(TAG, "sdk <= 28, check permission fail");
            return true;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Logger.w(TAG, "sdk >= 29, check permission fail");
        return true;
    }

    /**
     * Returns at most one Address, or null when decode is false, location is null, the geocoder
     * finds nothing or it throws IOException.
     */
    private Address getAddressByLocation(boolean decode, Location location) {
        Address address = null;
        if (!decode) {
            Logger.w(TAG, "No decode!");
            return address;
        }
        if (location == null) {
            Logger.w(TAG, "location is null!");
            return null;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Geocoder geocoder = new Geocoder(this.mContext);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, MAX_RESULTS);
            if (addresses.size() > 0) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            Logger.e(TAG, "getFromLocation IOException!");
        }
        return address;
    }

    /**
     * Reduces the extras' adcode to a six-digit region code: a prefix listed in SPECIAL_ADCODE
     * becomes prefix plus 0000, otherwise the first four digits plus 00. For example 110105 gives
     * prefix 11 and 110000 is listed, so 110000 is returned; 440305 gives 440000, which is not
     * listed, so 440300 is returned. The code needs at least four characters or substring throws.
     */
    private String getAdCodeByAdress(Address address) {
        if (address == null) {
            Logger.w(TAG, "address is null!");
            return null;
        }
        Bundle bundle = address.getExtras();
        if (bundle == null) {
            Logger.w(TAG, "bundle is null!");
            return null;
        }
        String adCode = bundle.getString("adcode");
        if (StringUtils.isEmpty(adCode)) {
            Logger.w(TAG, "adcode is null!");
            return null;
        }
        String str = adCode.substring(0, 2);
        Logger.d("HmsLocator", "code: " + str);
        if (this.SPECIAL_ADCODE.contains(str + "0000")) {
            adCode = str + "0000";
        } else {
            adCode = adCode.substring(0, 4) + "00";
        }
        return adCode;
    }

    private static boolean isLocationWithGps(Location location) {
        if (location == null) {
            Logger.w(TAG, "location is null!");
            return false;
        }
        boolean result = LocationManager.GPS_PROVIDER
                .equals(location.getProvider());
        return result;
    }

    /**
     * Returns the other fix when either one is null. Otherwise the GPS fix wins only with a
     * strictly smaller accuracy value, so a tie goes to the network fix: 5 against 20 picks GPS,
     * 20 against 20 picks network.
     */
    protected static Location getBetterLocation(Location mGpsLocation, Location netWorkLocation) {
        if (mGpsLocation == null) {
            Logger.i(TAG, "gpsLocation is null!");
            return netWorkLocation;
        }
        if (netWorkLocation == null) {
            Logger.i(TAG, "netWorkLocation is null!");
            return mGpsLocation;
        }
        float mGpsAccuracy = mGpsLocation.getAccuracy();
        float netWorkAccuracy = netWorkLocation.getAccuracy();
        Logger.i(TAG, "gpsAccuracy: " + mGpsAccuracy + ";netWorkAccuracy: " + netWorkAccuracy);
        return !(mGpsAccuracy < netWorkAccuracy) ? netWorkLocation : mGpsLocation;
    }

    /**
     * Collects the fixes for one locate call; each call creates a new instance with a fresh
     * promise.
     */
    static class HmsLocationListener implements LocationListener {
        private static final int TIMEOUT_MS = 15000;
        /**
         * Latest network fix, kept as a fallback when GPS is enabled.
         */
        private Location networkLocation;
        private Promise<Location> locationPromise = new Promise<>();
        private boolean gpsEnabled;

        public HmsLocationListener(boolean gpsEnabled) {
            this.gpsEnabled = gpsEnabled;
        }

        /**
         * Waits up to TIMEOUT_MS for the promise; on timeout or a null result it falls back to the
         * stored network fix, which may itself be null.
         */
        public Location awaitLocation() {
            Promise.Result<Location> result;
            result = locationPromise.result(TIMEOUT_MS);
            if (result != null && result.getResult() != null) {
                return result.getResult();
            }
            return networkLocation == null ? null : networkLocation;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A null fix completes the promise without a result, so awaitLocation falls back to
            // the stored network fix.
            if (location == null) {
                Logger.e(TAG, "location is null");
                locationPromise.complete(-1, null);
                return;
            }
            Logger.d(TAG, "getLatitude: " + location.getLatitude()
                    + ";getLongitude" + location.getLongitude());
            // Without GPS only the network request was made, so its first fix completes the
            // promise.
            if (!gpsEnabled) {
                locationPromise.complete(0, location);
                return;
            }
            boolean isGps = isLocationWithGps(location);
            // A GPS fix completes the promise while a network fix is only stored, so with GPS
            // enabled and no GPS fix the caller waits the full timeout and then gets the network
            // fix.
            if (isGps) {
                Logger.i(TAG, "gps result， network is null ?" + (networkLocation == null));
                if (networkLocation == null) {
                    locationPromise.complete(0, location);
                } else {
                    locationPromise.complete(0, getBetterLocation(location, networkLocation));
                }
            } else {
                Logger.i(TAG, "network result");
                networkLocation = location;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
