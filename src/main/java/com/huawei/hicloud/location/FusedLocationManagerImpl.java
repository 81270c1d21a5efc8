/*
 * Turns a FusedLocationRequest into Android LocationManager updates and reports the results
 * through a FusedLocationListener. A single process-wide instance first checks the request:
 * permissions and location switches are checked, except for the no-power priority. It then picks a
 * provider from the priority and registers a WrapperLocationListener with the system service. If a
 * max wait is set, it also schedules a timeout that reports failure when no fix has arrived. Each
 * registered wrapper is kept in mListeners under the caller listener's hashCode. A repeat request
 * for the same listener therefore replaces the old registration, and the remove methods can
 * unregister it from the system.
 */
package com.huawei.hicloud.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.framework.utils.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位实现类
 */
public class FusedLocationManagerImpl extends FusedLocationManager {
    private static final String TAG = "FusedLocationManagerImpl";
    /**
     * Set once by newInstance; volatile so the double-checked lock there sees a fully built
     * object.
     */
    private static volatile FusedLocationManager sInstance;

    @NonNull
    private Context mContext;

    /**
     * 缓存listener
     */
    private final CopyOnWriteArrayList<WrapperLocationListener> mListeners = new CopyOnWriteArrayList<>();

    private FusedLocationManagerImpl(@NonNull Context context) {
        // Keeps the application context, which outlives any activity passed in, because the
        // singleton lives as long as the process.
        this.mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Double-checked locking on the FusedLocationManager class object: only the first caller's
     * context is used, and later calls return the same instance whatever context they pass.
     */
    static FusedLocationManager newInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (FusedLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new FusedLocationManagerImpl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * May be null if the system service is unavailable; each public method checks it and logs or
     * fails instead of registering.
     */
    private LocationManager mLocationManager;

    @Override
    public void removeLocationListener(FusedLocationListener mListener) {
        // Finds the wrapper whose stored hash matches the listener's hashCode, unregisters it from
        // the system and drops it from the cache. At most one entry exists per hash because
        // cacheLocationListener replaces duplicates. The listener must not be null. Removing from
        // a CopyOnWriteArrayList inside the loop is allowed because iteration walks a snapshot.
        if (mLocationManager != null) {
            for (WrapperLocationListener listenerObj : mListeners) {
                if (listenerObj.getListenerHashCode() == mListener.hashCode()) {
                    mLocationManager.removeUpdates(listenerObj);
                    mListeners.remove(listenerObj);
                    break;
                }
            }
        } else {
            Logger.e(TAG, "mLocationManager is null, remove fail");
        }
    }

    @Override
    public void removeAllListeners() {
        if (mLocationManager == null) {
            Logger.e(TAG, "mLocationManager is null, clear fail");
            return;
        }

        // Unregisters each cached wrapper before clearing the cache, so no system callbacks reach
        // wrappers the manager no longer tracks.
        for (WrapperLocationListener mListener : mListeners) {
            mLocationManager.removeUpdates(mListener);
        }
        mListeners.clear();
    }

    @Override
    public void requestUpdate(@NonNull FusedLocationRequest locationRequest, FusedLocationListener mListener) {
        if (mLocationManager == null) {
            Logger.e(TAG, "mLocationManager is null, failure");
            if (mListener != null) {
                mListener.onFailure();
            }
            return;
        }
        int priority = locationRequest.getPriority();
        Logger.d(TAG, "priority: " + priority);
        if (priority != FusedLocationRequest.PRIORITY_NO_POWER) {
            Logger.d(TAG, "active request");
            if (!ensureCondition()) {
                Logger.e(TAG, "ensure condition, failure");
                if (mListener != null) {
                    mListener.onFailure();
                }
                return;
            }
        }
        requestLocation(locationRequest.getPriority(), locationRequest.getInterval(), locationRequest.getMaxWaitTime(),
                mListener);
    }

    /**
     * PRIORITY_NO_POWER goes to the passive provider with a max wait of 0, so no timeout is ever
     * scheduled for it. Other priorities resolve through getBestProvider. When that yields the
     * network provider and no network is connected, a non-null listener gets onFailure without any
     * registration.
     */
    private void requestLocation(int priority, long mInterval, long mMaxWaitTime, FusedLocationListener mListener) {
        if (priority == FusedLocationRequest.PRIORITY_NO_POWER) {
            requestLocationInner(LocationManager.PASSIVE_PROVIDER, mInterval, 0, mListener);
        } else {
            String locationProvider = getBestProvider(priority);
            if (TextUtils.equals(LocationManager.NETWORK_PROVIDER, locationProvider)
                    && !NetworkUtils.isNetWorkConnected(mContext) && mListener != null) {
                mListener.onFailure();
            } else {
                requestLocationInner(locationProvider, mInterval, mMaxWaitTime, mListener);
            }
        }
    }

    /**
     * Only the no-power priority maps to the passive provider. Low power, balanced and any other
     * value, such as 100, fall through to the network provider, so this method never returns the
     * GPS provider.
     */
    private String getBestProvider(int priority) {
        String locationProvider;
        switch (priority) {
            case FusedLocationRequest.PRIORITY_NO_POWER:
                locationProvider = LocationManager.PASSIVE_PROVIDER;
                break;
            case FusedLocationRequest.PRIORITY_LOW_POWER:
            case FusedLocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
            default:
                locationProvider = LocationManager.NETWORK_PROVIDER;
                break;
        }
        return locationProvider;
    }

    /**
     * Lint's permission warning is suppressed because requestUpdate checks permissions before
     * active requests reach this point.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationInner(String locationProvider, long mInterval, long mMaxWaitTime, FusedLocationListener mListener) {
        if (TextUtils.isEmpty(locationProvider)) {
            Logger.e(TAG, "locationProvider is null");
            if (mListener != null) {
                mListener.onFailure();
            }
            return;
        }
        // A fresh wrapper per request; its hash is taken from the caller listener, which must
        // therefore be non-null here.
        WrapperLocationListener wrapper = new WrapperLocationListener(mListener);
        // The interval is passed as the minimum time in milliseconds between updates and the
        // minimum distance as 0, so only time limits the updates.
        mLocationManager.requestLocationUpdates(locationProvider,
                mInterval, 0, wrapper);
        // 缓存
        cacheLocationListener(wrapper);
        // A positive max wait posts a check on a Handler bound to the calling thread's Looper, so
        // the caller needs one. Example: with maxWaitTime 5000 and no fix after 5 s, onFailure is
        // called once. The registration stays active, so a later fix can still call onSuccess.
        if (mMaxWaitTime > 0) {
            // 超时逻辑
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!wrapper.hasReceivedLocation() && mListener != null) {
                        Logger.w(TAG, "timeout");
                        mListener.onFailure();
                    }
                }
            }, mMaxWaitTime);
        }
    }

    /**
     * Keeps at most one wrapper per listener hash. An existing match is unregistered from the
     * system and removed before the new one is added, so repeated requests from one listener do
     * not stack registrations.
     */
    private void cacheLocationListener(@NonNull WrapperLocationListener listener) {
        for (WrapperLocationListener mListener : mListeners) {
            if (mListener.getListenerHashCode() == listener.getListenerHashCode()) {
                mLocationManager.removeUpdates(mListener);
                mListeners.remove(mListener);
                break;
            }
        }
        mListeners.add(listener);
    }

    /**
     * 校验是否可以发起定位，主要校验权限、GPS/网络定位开关
     *
     * @return 是否可以定位
     */
    private boolean ensureCondition() {
        // The do-while(false) lets each failed check break out early and leave ensure false; only
        // passing both checks sets it true.
        boolean ensure = false;
        do {
            // 判断权限
            if (!checkPermissionGranted()) {
                Logger.e(TAG, "check permission fail");
                break;
            }
            // 判断GPS/网络定位开关
            if (!checkLocationServiceEnable()) {
                Logger.e(TAG, "location service disable");
                break;
            }
            ensure = true;
        } while (false);
        return ensure;
    }

    /**
     * True when either the GPS or the network provider is enabled; only both being off fails the
     * check.
     */
    private boolean checkLocationServiceEnable() {
        boolean gpsState = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkState = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsState || networkState;
    }

    /**
     * SDK 28 and below need fine and coarse location; SDK 29 and up also need background location.
     * Example: on SDK 30 with fine and coarse granted but background denied, this returns false
     * and requestUpdate reports failure.
     */
    private boolean checkPermissionGranted() {
        boolean isGranted = true;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                Logger.w(TAG, "sdk <= 28, check permission fail");
            }
        } else {
            // 系统版本大于等于29要判断是否申请后台权限
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                Logger.w(TAG, "sdk >= 29, check permission fail");
            }
        }
        return isGranted;
    }

    /**
     * Adapts a system LocationListener to the caller's FusedLocationListener and records whether
     * any fix arrived, which the timeout check reads.
     */
    class WrapperLocationListener implements LocationListener {

        public int getListenerHashCode() {
            return listenerHashCode;
        }

        private int listenerHashCode;

        private FusedLocationListener listener;

        /**
         * Written by the location callback and read by the timeout runnable; once true it stays
         * true.
         */
        private AtomicBoolean received = new AtomicBoolean(false);

        WrapperLocationListener(FusedLocationListener listener) {
            this.listener = listener;
            listenerHashCode = listener.hashCode();
        }

        /**
         * Converts each non-null fix to a FusedLocation built from longitude then latitude.
         * received is set even for a null location, which still suppresses the timeout failure.
         */
        @Override
        public void onLocationChanged(Location location) {
            Logger.d(TAG, "onLocationChanged");
            if (listener != null && location != null) {
                listener.onSuccess(new FusedLocation(location.getLongitude(), location.getLatitude()));
            }
            received.set(true);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.d(TAG, "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.d(TAG, "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.d(TAG, "onProviderDisabled");
        }

        boolean hasReceivedLocation() {
            return received.get();
        }
    }

}
