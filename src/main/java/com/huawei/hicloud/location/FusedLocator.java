/*
 * Requests location fixes from the Android LocationManager and delivers them to
 * FusedLocationListener callbacks on a dedicated handler thread. requestUpdate picks a provider
 * from the request priority and checks location service, network and permissions. It then
 * registers a WrapperLocationListener either for repeated updates or for one update with an
 * optional timeout. Repeated requests are cached by listener hash so they can be removed later and
 * deduplicated. Every failed precondition reports onFailure to the caller's listener instead of
 * throwing.
 */
package com.huawei.hicloud.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;

import java.util.concurrent.CopyOnWriteArrayList;

import lombok.NonNull;

public class FusedLocator {
    private static final String TAG = "FusedLocator";
    /**
     * Holds only continuous requests, keyed by listener hash code; access is also synchronized on
     * the list so the check-then-add in cacheLocationListener cannot interleave with a removal.
     */
    private final CopyOnWriteArrayList<WrapperLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext = ContextUtils.getApplicationContext();
    private LocationManager mLocationManager = ClassCastUtils.cast(
            ContextUtils.getApplicationContext().getSystemService(Context.LOCATION_SERVICE), LocationManager.class);
    /**
     * Its looper delivers all location callbacks and the single-request timeout, so located is
     * written and read on this one thread.
     */
    private HandlerThread mHandlerThread = new HandlerThread("FusedLocator");

    public FusedLocator() {
        mHandlerThread.start();
    }

    /**
     * 定位信息监听移除
     *
     * @param locationListener 要移除的监听
     */
    public void removeLocationListener(FusedLocationListener locationListener) {
        if (mLocationManager == null) {
            Logger.e(TAG, "mLocationManager is null, remove fail");

            return;
        }
        synchronized (mListeners) {
            // Removing while iterating is allowed because the CopyOnWriteArrayList iterator walks
            // a snapshot; every entry with a matching id is withdrawn. Single requests use id 0
            // and are never cached, so this does not cancel them.
            for (WrapperLocationListener listener : mListeners) {
                if (listener.getListenerId() == locationListener.hashCode()) {
                    mLocationManager.removeUpdates(listener);
                    mListeners.remove(listener);
                }
            }
        }
    }

    /**
     * 缓存定位请求信息
     *
     * @param locationListener 要缓存的监听
     */
    private void cacheLocationListener(@NonNull WrapperLocationListener locationListener) {
        // A listener whose id is already cached is not added again, and the system registration
        // made just before is withdrawn.
        synchronized (mListeners) {
            for (WrapperLocationListener listener : mListeners) {
                if (listener.getListenerId() == locationListener.getListenerId()) {
                    // Example: two continuous requests with the same listener object share its
                    // hash code, so the second wrapper is unregistered and the first one, with its
                    // interval, stays active.
                    mLocationManager.removeUpdates(locationListener);
                    return; // dedupe the existing request
                }
            }
            mListeners.add(locationListener);
        }
    }

    /**
     * 定位请求
     *
     * @param request 定位请求参数
     * @param listener 定位结果监听
     * @param once true, request once update
     */
    public void requestUpdate(@NonNull FusedLocationRequest request, @NonNull FusedLocationListener listener,
            boolean once) {
        // getProvider already calls onFailure on each null path.
        String provider = getProvider(request, listener);
        if (provider == null) {
            Logger.e(TAG, "provider is null");
            return;
        }
        // Id 0 marks a single request; only continuous requests carry the listener's hash code,
        // which removeLocationListener matches on.
        int listernerId = once ? 0 : listener.hashCode();
        WrapperLocationListener locationListener = new WrapperLocationListener(listernerId, listener);

        Looper looper = mHandlerThread.getLooper();
        // checkPermission returns true when a permission is missing, so this branch is the failure
        // path.
        if (checkPermission()) {
            listener.onFailure();
            Logger.e(TAG, "permisson is not allow");
            return;
        }
        long inteval = request.getInterval();
        if (!once) {
            // The interval is passed as the minimum time between updates in milliseconds, with no
            // minimum distance.
            mLocationManager.requestLocationUpdates(provider, inteval, 0.0f, locationListener, looper);
            cacheLocationListener(locationListener);
        } else {
            mLocationManager.requestSingleUpdate(provider, locationListener, looper);
            // A max wait of zero or less means no timeout; otherwise a request with no fix in time
            // is withdrawn and failed.
            if (request.getMaxWaitTime() > 0) {
                // The timeout runs on the same looper as the callbacks; with a max wait of 5000 ms
                // and no callback within that time, updates are removed and onFailure is called.
                new Handler(looper).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!locationListener.located) {
                            mLocationManager.removeUpdates(locationListener);
                            listener.onFailure();
                        }
                    }
                }, request.getMaxWaitTime());
            }
        }
    }

    private String getProvider(@NonNull FusedLocationRequest request, @NonNull FusedLocationListener listener) {
        if (mLocationManager == null) {
            Logger.e(TAG, "mLocationManager is null, failure");
            listener.onFailure();

            return null;
        }

        int priority = request.getPriority();
        Logger.d(TAG, "priority: " + priority);

        // 优先级103为被动定位，其余为主动定位，需要定位服务开启
        if (priority != 103) {
            Logger.d(TAG, "active request");
            // ensureCondition passes when either GPS or network location is enabled, even though
            // every non-passive request then uses the network provider.
            if (!ensureCondition()) {
                Logger.e(TAG, "ensure condition, failure");
                listener.onFailure();

                return null;
            }
        }

        String locationProvider = getBestProvider(priority);
        if (TextUtils.isEmpty(locationProvider)) {
            Logger.e(TAG, "locationProvider is null");
            listener.onFailure();
            return null;
        }

        // A network-provider request also needs a connected network; a passive request skips both
        // this and the location service check.
        if (TextUtils.equals(LocationManager.NETWORK_PROVIDER, locationProvider)) {
            if (!NetworkUtils.isNetWorkConnected(mContext)) {
                listener.onFailure();

                return null;
            }
        }

        return locationProvider;
    }

    private boolean ensureCondition() {
        // GPS or network location is enabled
        if (!checkLocationServiceEnable()) {
            Logger.e(TAG, "location service disable");

            return false;
        }

        return true;
    }

    private boolean checkLocationServiceEnable() {
        boolean isGPSProvider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkProvider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGPSProvider || isNetWorkProvider;
    }

    private boolean checkPermission() {
        // Up to API 28 fine and coarse location are required; from API 29 background location is
        // required as well, so a foreground-only grant fails there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.w(TAG, "sdk <= 28, check permission fail");
                return true;
            }
            return false;
        } else {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.w(TAG, "sdk >= 29, check permission fail");
                return true;
            }
            return false;
        }
    }

    private String getBestProvider(int priority) {
        // Priority 103 maps to the passive provider; any other value, including unknown ones, maps
        // to the network provider.
        switch (priority) {
            case 103:
                return LocationManager.PASSIVE_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }

    /**
     * LocationListener 包裹
     */
    static class WrapperLocationListener implements LocationListener {
        private int listenerId;
        private FusedLocationListener listener;
        private Promise<Location> promise = new Promise<>();
        /**
         * Set on the looper thread once any location callback came.
         */
        private boolean located;

        public WrapperLocationListener(int listenerId, FusedLocationListener listener) {
            this.listenerId = listenerId;
            this.listener = listener;
        }

        public int getListenerId() {
            return listenerId;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Set before the null check, so even a null location counts as a result and keeps the
            // single-request timeout from failing it a second time.
            located = true;
            if (location == null) {
                Logger.e(TAG, "location is null");
                if (listener != null) {
                    listener.onFailure();
                }
            } else {
                if (listener != null) {
                    FusedLocation fusedLocation = new FusedLocation();
                    fusedLocation.setLatitude(location.getLatitude());
                    fusedLocation.setLongitude(location.getLongitude());

                    listener.onSuccess(fusedLocation);
                }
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
