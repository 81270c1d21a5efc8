/*
 * Singleton that caches a coarse address (GpsLocation) and coordinates rounded to one decimal
 * (GpsInfo) derived from the GPS provider. Nothing is returned until initGpsLocation or
 * setGpsEnable(true) sets mGpsEnable. After that, each getter checks the flag, permission and
 * provider, then refreshes when the cache is empty or mLastUpdateTime is older than five minutes.
 * A refresh geocodes a newer last-known fix on EXECUTOR. If the data is still stale and the app is
 * in the foreground, it also requests one GPS update; the main-looper handler cancels that request
 * after 30 seconds. The caches and listener are static; mHasStartRequest keeps requests from
 * overlapping.
 */
package com.huawei.hicloud.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.ActivityUtils;
import com.huawei.hicloud.base.utils.ListUtil;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hicloud.framework.utils.PermissionUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class GeoLocationManager {
    /**
     * Runs the Geocoder lookups queued at the last-known-fix and live-fix paths, keeping them off
     * the calling thread.
     */
    static final ThreadExecutor EXECUTOR = new ThreadExecutor(1, 3, "location");
    /**
     * Five minutes. A cache updated 4 minutes ago (240000 ms) is still valid.
     */
    private static final long LOCATION_VALID_TIME = 300000;
    /**
     * Matches the literal 0 used with mLocationHandler for the timeout message.
     */
    private static final int MSG_REMOVE_UPDATE = 0;
    private static final long REQUEST_LOCATION_TIME_OUT = 30000;
    private static final String TAG = "GeoLocationManager";
    @VisibleForTesting
    protected static volatile GeoLocationManager INSTANCE = null;
    @VisibleForTesting
    protected static LocationListener mLocationListener = null;
    protected static GpsInfo mGpsInfo = null;
    @VisibleForTesting
    protected static GpsLocation mGpsLocation = null;
    private Context mApplicationContext;
    /**
     * Milliseconds of the newest accepted fix: either a last-known fix's time or the wall-clock
     * time of a live fix. It is reset to 0, which counts as stale, when the cache is cleared.
     */
    long mLastUpdateTime;
    /**
     * Set when the cache is cleared, so the next refresh requests a fix even when called from a
     * getter.
     */
    private boolean mNeedRequestWhenEnable = false;

    private GeoLocationManager() {
    }

    public static GeoLocationManager instance() {
        if (INSTANCE == null) {
            synchronized (GeoLocationManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GeoLocationManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Any refresh it triggers is asynchronous, so it returns the current cache, which can still be
     * null right after the first refresh.
     */
    public GpsLocation getGpsLocation(Context context) {
        if (isLocationDisable(context)) {
            return null;
        }
        checkAndUpdateLocation(mGpsLocation == null, context);
        return mGpsLocation;
    }

    public GpsInfo getGpsInfo(Context context) {
        if (isLocationDisable(context)) {
            return null;
        }
        checkAndUpdateLocation(mGpsInfo == null, context);
        return mGpsInfo;
    }

    public void initGpsLocation(Context context) {
        Logger.i(TAG, "init gps location.");
        // The flag is set before the context check, so a null context still enables the getters.
        this.mGpsEnable = true;
        if (context == null) {
            Logger.i(TAG, "context is null.");
            return;
        }
        if (this.mApplicationContext == null) {
            this.mApplicationContext = context.getApplicationContext();
        }
        if (mGpsLocation != null) {
            Logger.w(TAG, "already initialized");
        } else if (!isLocationDisable(context)) {
            updateLocation(context, true);
            Logger.i(TAG, "init finished.");
        }
    }

    /**
     * z forces a request. A newer last-known fix is applied first, which can make the cache fresh
     * and suppress the request. Example: with z true and a last-known fix from 60 s ago,
     * mLastUpdateTime moves to that time, the fix is geocoded, and no GPS request is made.
     */
    private void updateLocation(@NonNull Context context, boolean z) {
        Location lastKnownLocation = getLastKnownLocation(context);
        long j = 0;
        if (lastKnownLocation != null) {
            j = lastKnownLocation.getTime();
        }
        if (j > this.mLastUpdateTime) {
            Logger.i(TAG, "LastKnownLocation is newer, update cache.");
            this.mLastUpdateTime = j;
            EXECUTOR.execute(() -> updateLocation(lastKnownLocation, context));
        }
        // The request is skipped when the data is fresh, or when neither z nor
        // mNeedRequestWhenEnable asks for one.
        if ((this.mNeedRequestWhenEnable || z) && isLastUpdateTimeValid()) {
            Logger.i(TAG, "LastKnownLocation in valid time, no need to request gps.");
            this.mNeedRequestWhenEnable = false;
        } else if (!(this.mNeedRequestWhenEnable || z)) {
            Logger.d(TAG, "no need request location.");
        } else {
            addLocationUpdateListener(context);
        }
    }

    private boolean isLastUpdateTimeValid() {
        return System.currentTimeMillis() - this.mLastUpdateTime < LOCATION_VALID_TIME;
    }

    /**
     * Acts only when the value changes. Disabling clears the caches and marks that a request is
     * needed on re-enable.
     */
    public void setGpsEnable(boolean z, Context context) {
        if (this.mGpsEnable != z) {
            this.mGpsEnable = z;
            if (z) {
                initGpsLocation(context);
            } else {
                clearLocationCache();
            }
        }
    }

    @VisibleForTesting
    protected Location getLastKnownLocation(@NonNull Context context) {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            Logger.w(TAG, "LocationManager is null.");
            return null;
        } else if (PermissionUtil.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return locationManager.getLastKnownLocation("gps");
        } else {
            return null;
        }
    }

    @VisibleForTesting
    protected synchronized void updateLocation(Location location, Context context) {
        if (context != null) {
            if (PermissionUtil.checkLocationPermission(context)) {
                if (location == null) {
                    Logger.w(TAG, "location is null in updateLocation");
                    return;
                }
                Geocoder geocoder = new Geocoder(context);
                try {
                    List<Address> fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (ListUtil.isEmpty(fromLocation)) {
                        Logger.w(TAG, "Address list is null.");
                        return;
                    }
                    setGpsLocation(fromLocation);
                    setGpsInfo(location);
                } catch (IOException unused) {
                    Logger.w(TAG, "get address failed.");
                } catch (IllegalArgumentException unused2) {
                    Logger.w(TAG, "location error.");
                }
                Logger.i(TAG, "updateLocation finished.");
            }
        }
    }

    @VisibleForTesting
    protected void setGpsLocation(@NonNull List<Address> list) {
        for (Address address : list) {
            if (address == null) {
                Logger.w(TAG, "Address is null.");
            } else {
                if (mGpsLocation == null) {
                    mGpsLocation = new GpsLocation();
                }
                mGpsLocation.setCountryName(address.getCountryName());
                mGpsLocation.setAdminArea(address.getAdminArea());
                mGpsLocation.setLocality(address.getLocality());
                mGpsLocation.setSubLocality(address.getSubLocality());
                mGpsLocation.setSubAdminArea(address.getSubAdminArea());
                return;
            }
        }
    }

    protected void setGpsInfo(@NonNull Location location) {
        if (mGpsInfo == null) {
            mGpsInfo = new GpsInfo();
        }
        BigDecimal valueOf = BigDecimal.valueOf(location.getLongitude());
        BigDecimal valueOf2 = BigDecimal.valueOf(location.getLatitude());
        // Scale 1 with rounding mode 4 (ROUND_HALF_UP): 116.35 becomes 116.4 and 39.9042 becomes
        // 39.9.
        mGpsInfo.setLongitude(valueOf.setScale(1, 4).floatValue());
        mGpsInfo.setLatitude(valueOf2.setScale(1, 4).floatValue());
    }

    public LocationManager addLocationUpdateListener(Context context) {
        if (context == null) {
            Logger.i(TAG, "context is null.");
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (locationManager == null) {
            Logger.e(TAG, "LocationManager is null when addLocationUpdateListener");
            return null;
        }
        // requestSingleUpdate is given a null Looper, so its callbacks arrive on whichever thread
        // runs this posted task.
        ThreadUtils.runOnUiThread(() -> requestLocationUpdate(context, locationManager));
        return locationManager;
    }

    /**
     * Skipped while a request is pending, when data is fresh, or when the app is not in the
     * foreground. An existing listener is reused.
     */
    private void requestLocationUpdate(@NonNull Context context, @NonNull LocationManager locationManager) {
        if (!this.mHasStartRequest) {
            boolean needUpdateLocation = needUpdateLocation(context);
            if (needUpdateLocation) {
                if (mLocationListener == null) {
                    mLocationListener = new LocationListener() {
                        public void onStatusChanged(String str, int i, Bundle bundle) {
                        }

                        public void onProviderEnabled(String str) {
                        }

                        public void onProviderDisabled(String str) {
                        }

                        public void onLocationChanged(Location location) {
                            Logger.i(GeoLocationManager.TAG, "Location onLocationChanged");
                            // Records the receipt time, not the fix's own time, as the freshness
                            // clock.
                            GeoLocationManager.this.mLastUpdateTime = System.currentTimeMillis();
                            GeoLocationManager.EXECUTOR.execute(() -> GeoLocationManager.this.updateLocation(location, context));
                            // Removes this request and cancels its timeout so a later call can
                            // start a new request.
                            locationManager.removeUpdates(GeoLocationManager.mLocationListener);
                            GeoLocationManager.mLocationListener = null;
                            GeoLocationManager.this.mLocationHandler.removeMessages(0);
                            GeoLocationManager.this.mHasStartRequest = false;
                        }
                    };
                }
                try {
                    locationManager.requestSingleUpdate("gps", mLocationListener, (Looper) null);
                    this.mNeedRequestWhenEnable = false;
                    // Any earlier timeout is dropped first, so only one 30-second timeout is
                    // pending.
                    this.mLocationHandler.removeMessages(0);
                    this.mLocationHandler.sendEmptyMessageDelayed(0, REQUEST_LOCATION_TIME_OUT);
                    this.mHasStartRequest = true;
                    Logger.i(TAG, "add location update request.");
                } catch (IllegalArgumentException unused) {
                    Logger.e(TAG, "requestSingleUpdate exception.");
                } catch (SecurityException unused2) {
                    Logger.e(TAG, "no suitable permission exception.");
                }
            }
        }
    }

    private LocationManager getLocationManager() {
        Context context = this.mApplicationContext;
        if (context == null) {
            Logger.i(TAG, "context is null.");
            return null;
        }
        return (LocationManager) context.getSystemService("location");
    }

    private void removeLocationUpdate() {
        // Reset even when there is nothing to remove, so future requests are not blocked.
        this.mHasStartRequest = false;
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || mLocationListener == null) {
            Logger.i(TAG, "locationManager or LocationListener is null.");
            return;
        }
        Logger.i(TAG, "time out, remove location request.");
        locationManager.removeUpdates(mLocationListener);
        mLocationListener = null;
    }

    private boolean needUpdateLocation(@NonNull Context context) {
        if (isLastUpdateTimeValid()) {
            return false;
        }
        return ActivityUtils.isRunningForeground(context);
    }

    @VisibleForTesting
    protected boolean isLocationDisable(Context context) {
        if (!this.mGpsEnable) {
            Logger.i(TAG, "app not set gps enable.");
            return true;
        } else if (context == null) {
            Logger.i(TAG, "context is null.");
            return true;
        } else if (!PermissionUtil.checkLocationPermission(context)) {
            Logger.i(TAG, "No location permission.");
            clearLocationCache();
            return true;
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (locationManager != null && locationManager.isProviderEnabled("gps")) {
                return false;
            }
            Logger.i(TAG, "gps provider disabled.");
            clearLocationCache();
            return true;
        }
    }

    /**
     * z is true when the requested cache is empty.
     */
    private void checkAndUpdateLocation(boolean z, @NonNull Context context) {
        if (z || !isLastUpdateTimeValid()) {
            Logger.d(TAG, "gps is null or data is invalid, update location.");
            updateLocation(context, false);
        }
    }

    /**
     * Clearing the static caches affects every caller of the singleton.
     */
    private void clearLocationCache() {
        mGpsLocation = null;
        mGpsInfo = null;
        this.mLastUpdateTime = 0;
        this.mNeedRequestWhenEnable = true;
    }

    /**
     * Starts false, so the getters return null until the manager is enabled.
     */
    private boolean mGpsEnable = false;
    boolean mHasStartRequest = false;
    // Message 0 signals the request timeout and drops the pending location request.
    final Handler mLocationHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Other message codes return false and are not consumed here.
        public final boolean handleMessage(Message message) {
            if (message.what != 0) {
                return false;
            }
            GeoLocationManager.this.removeLocationUpdate();
            return true;
        }
    });
}
